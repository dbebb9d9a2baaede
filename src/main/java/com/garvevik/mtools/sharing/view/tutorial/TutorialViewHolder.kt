/*
 * Holds one tutorial page view and fills its image and two texts from a TutorialPage's resource
 * ids.
 */
package com.garvevik.mtools.sharing.view.tutorial

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garvevik.mtools.sharing.SharingViewIds

class TutorialViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

    /**
     * The three views are looked up once per holder, so bind only sets resources.
     */
    private val iconView = itemView.findViewById<ImageView>(SharingViewIds.tutorialImage)
    private val titleText = itemView.findViewById<TextView>(SharingViewIds.tutorialTitle)
    /**
     * priceText is bound to the tutorialDescription view and shows the page description.
     */
    private val priceText = itemView.findViewById<TextView>(SharingViewIds.tutorialDescription)

    fun bind(model: TutorialPage) {
        iconView.setImageResource(model.iconRes)
        titleText.setText(model.titleRes)
        priceText.setText(model.descriptionRes)
    }
}
