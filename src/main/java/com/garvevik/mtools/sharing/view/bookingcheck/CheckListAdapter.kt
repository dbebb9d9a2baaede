/*
 * Shows vehicle check results in a RecyclerView: each row is inflated from the item_check layout
 * and filled in by CheckViewHolder.
 */
package com.garvevik.mtools.sharing.view.bookingcheck

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.view.bookingcheck.model.CheckItem

class CheckListAdapter : RecyclerView.Adapter<CheckViewHolder>() {

    private val items = arrayListOf<CheckItem>()

    override fun onBindViewHolder(holder: CheckViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(SharingLayouts.item_check, parent, false)

        return CheckViewHolder(view)
    }

    /**
     * Replaces the whole list without diffing, so every visible row is rebound after each call.
     * The adapter keeps its own list, separate from the one passed in.
     */
    fun submitItems(newItems: List<CheckItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

}
