/*
 * Shows one side menu entry as a label and icon from its display data and reports taps on the
 * whole row through the adapter's callback. Entries with children get a trailing chevron, which
 * marks the rows the fragment hands to onUnhandledItem.
 */
package com.garvevik.mtools.core.ui.sidemenu.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.AnimationDefaults
import com.garvevik.mtools.core.ViewIds
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

class SideMenuItemViewHolder(
    view: View,
    private val onClick: (SideMenuItem) -> Unit
) :
    RecyclerView.ViewHolder(view) {

    private val icon = itemView.findViewById<ImageView>(ViewIds.mmt_side_menu_item_icon)
    private val nameView = itemView.findViewById<TextView>(ViewIds.mmt_side_menu_item_name)

    fun bind(item: SideMenuItem) {
        nameView.setText(item.displayData.getLabelRes())
        icon.setImageResource(item.displayData.getIconRes())

        // The listener is replaced on every bind, so a recycled row reports the item it now shows.
        itemView.setOnClickListener { onClick(item) }

        // The drawable is cleared for leaf items because a recycled view may still hold the
        // chevron from an earlier item.
        if (item.children.isNullOrEmpty()) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, AnimationDefaults.chevronIcon, 0)
        }
    }
}
