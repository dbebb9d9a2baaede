/*
 * Finds a row's four views once, when the holder is created; bind then copies one item's icon and
 * texts into them each time the row is shown.
 */
package com.garvevik.mtools.sharing.view.booking.details

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.R

class BookingDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val imageLeft: ImageView = itemView.findViewById(R.id.item_image_left)

    private val titleView: TextView = itemView.findViewById(R.id.item_title)

    private val subtitleView: TextView = itemView.findViewById(R.id.item_subtitle)

    private val subtitleRightView: TextView = itemView.findViewById(R.id.item_subtitle_right)

    fun bind(item: BookingDetailsItemUiM) {
        imageLeft.setImageResource(item.iconId)
        titleView.text = item.title
        subtitleView.text = item.subtitle
        // A null value clears the text, so a reused row doesn't keep an earlier item's value.
        subtitleRightView.text = item.subtitleRightValue
    }

}
