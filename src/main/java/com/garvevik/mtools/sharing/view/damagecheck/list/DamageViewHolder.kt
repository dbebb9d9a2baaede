/*
 * Binds one damage row: the title goes straight into a text view, and the creation time is
 * formatted in the given time zone. A click anywhere on the row passes the bound damage to the
 * callback.
 */
package com.garvevik.mtools.sharing.view.damagecheck.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.util.extensions.formatDate
import com.garvevik.mtools.sharing.SharingViewIds
import java.util.TimeZone

class DamageViewHolder(
    private val view: View,
    private val timeZone: TimeZone,
    private val onItemClick: (VehicleDamage) -> Unit
) : RecyclerView.ViewHolder(view) {

    private val titleText: TextView by lazy { view.findViewById(SharingViewIds.damageTitle) }
    private val subtitleText: TextView by lazy { view.findViewById(SharingViewIds.damageSubtitle) }

    fun bind(item: VehicleDamage) {
        titleText.text = item.title
        subtitleText.text = item.createdAt.formatDate(timeZone = timeZone)

        // The click listener is replaced on each bind, so a recycled row always reports the damage
        // it currently shows.
        itemView.setOnClickListener {
            onItemClick(item)
        }
    }

}
