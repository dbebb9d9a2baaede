/*
 * Binds one row of the navigation-provider list. It shows the check drawable only for the selected
 * item, sets the title string, and passes row taps to the onClick callback given at construction.
 */
package com.garvevik.mtools.bookingsdk.screens.selectnavigation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.bookingsdk.DrawableIds
import com.garvevik.mtools.bookingsdk.R
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.model.MapNavigationItem

internal class NavigationItemViewHolder(view: View, private val onClick: (MapNavigationItem) -> Unit) :
    RecyclerView.ViewHolder(view) {
    private val checkIcon: ImageView = itemView.findViewById(R.id.mmt_layout_select_navigation_item_check)
    private val nameText: TextView = itemView.findViewById(R.id.mmt_layout_select_navigation_item_name)

    fun bind(item: MapNavigationItem) {
        if (item.isSelected)
            checkIcon.setImageResource(DrawableIds.checkIcon)
        else
            checkIcon.setImageDrawable(null)
        nameText.setText(item.titleResId)
        // The listener is replaced on each bind, so a recycled row always reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onClick(item)
        }
    }
}
