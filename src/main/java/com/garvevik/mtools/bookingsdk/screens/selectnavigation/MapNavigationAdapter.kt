/*
 * Keeps a list of navigation items for a RecyclerView, inflating rows and handing the click
 * callback to each view holder. setItems replaces the whole list, while selectItem moves the
 * single selected flag by matching on type and refreshes only the rows that changed. The
 * empty-view observer is registered only while the adapter is attached, so it sees data changes
 * only during that time.
 */
package com.garvevik.mtools.bookingsdk.screens.selectnavigation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.bookingsdk.BookingLayoutIds
import com.garvevik.mtools.bookingsdk.screens.selectnavigation.model.MapNavigationItem
import com.garvevik.mtools.core.utils.EmptyViewObserver

internal class MapNavigationAdapter(
    private val emptyObserver: EmptyViewObserver,
    private val onItemClick: (item: MapNavigationItem) -> Unit,
) :
    RecyclerView.Adapter<NavigationItemViewHolder>() {

    private val items = ArrayList<MapNavigationItem>()

    override fun onBindViewHolder(
        holder: NavigationItemViewHolder,
        position: Int,
    ) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NavigationItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(BookingLayoutIds.tertiaryLayout, parent, false)

        return NavigationItemViewHolder(view, onItemClick)
    }

    fun setItems(newList: List<MapNavigationItem>) {
        items.clear()
        items.addAll(newList)

        notifyDataSetChanged()
    }

    fun selectItem(item: MapNavigationItem) {
        // Example: items A, B and C with B selected, and selectItem(C) gives newPosition 2 and
        // oldPosition 1. B is then unflagged and C is flagged. Selecting B again gives equal
        // indices and returns early.
        val newPosition = items.indexOfFirst { it.type == item.type }
        val oldPosition = items.indexOfFirst { it.isSelected }

        // This also returns when both are -1, meaning the type is absent and nothing is selected.
        if (oldPosition == newPosition) return

        if (oldPosition != -1) {
            // The data class is replaced with a copy instead of being changed in place, and only
            // that row is rebound.
            items[oldPosition] = items[oldPosition].copy(isSelected = false)
            notifyItemChanged(oldPosition)
        }
        if (newPosition != -1) {
            items[newPosition] = items[newPosition].copy(isSelected = true)
            notifyItemChanged(newPosition)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The observer is paired with the unregister in onDetachedFromRecyclerView, so each attach
        // registers it once.
        registerAdapterDataObserver(emptyObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        unregisterAdapterDataObserver(emptyObserver)
    }
}
