/*
 * Keeps its own copy of the side menu entries and shows each one in a SideMenuItemViewHolder.
 * Every holder gets the click callback given at construction, so a tap reports the bound item back
 * to the owner.
 */
package com.garvevik.mtools.core.ui.sidemenu.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.LayoutIds
import com.garvevik.mtools.core.ui.sidemenu.model.SideMenuItem

class SideMenuAdapter(private val onClick: (SideMenuItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<SideMenuItem>()

    /**
     * Replaces the whole list and redraws every row. The entries are copied into the adapter's own
     * list, so later changes to the passed list stay hidden until setItems is called again.
     */
    fun setItems(list: List<SideMenuItem>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SideMenuItemViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.sideMenuItem, parent, false)
        return SideMenuItemViewHolder(view, onClick)
    }
}
