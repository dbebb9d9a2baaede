/*
 * Keeps the opt-in rows in a private list and keeps the RecyclerView in step with it. setItems
 * replaces the whole list. updateItem replaces one row, matched by opt-in type. updateToggleState
 * rebinds a row without changing its data. The empty-view observer is registered only while the
 * adapter is attached to a RecyclerView, so it sees the change notifications sent during that
 * time.
 */
package com.garvevik.mtools.signup.screens.optins

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.config.model.MToolsOptInType
import com.garvevik.mtools.core.utils.EmptyViewObserver
import com.garvevik.mtools.signup.R
import com.garvevik.mtools.signup.screens.optins.model.OptInSettingsItem

class OptInItemsAdapter(
    private val emptyObserver: EmptyViewObserver,
    private val onItemToggleChange: (OptInSettingsItem, Boolean) -> Unit
) : RecyclerView.Adapter<OptInItemViewHolder>() {

    private val items = mutableListOf<OptInSettingsItem>()

    /**
     * indexOfFirst returns -1 when no row has the type, and this check rejects it, so an unknown
     * type is silently ignored.
     */
    private fun isValidPosition(position: Int): Boolean = position in items.indices

    override fun onBindViewHolder(holder: OptInItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptInItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.mmt_layout_opt_in_item, parent, false)
        return OptInItemViewHolder(view, onItemToggleChange)
    }

    fun setItems(newItems: List<OptInSettingsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun updateToggleState(type: MToolsOptInType) {
        // The list is not touched here, so the rebind reapplies the row's existing status. A
        // switch the user flipped therefore snaps back.
        val position = items.indexOfFirst { it.optIn.type == type }
        if (isValidPosition(position)) {
            notifyItemChanged(position)
        }
    }

    fun updateItem(item: OptInSettingsItem) {
        // Rows are matched by type only, so if several rows share a type, only the first one is
        // replaced.
        val position = items.indexOfFirst { it.optIn.type == item.optIn.type }
        if (isValidPosition(position)) {
            items[position] = item
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        registerAdapterDataObserver(emptyObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        unregisterAdapterDataObserver(emptyObserver)
    }
}
