/*
 * Feeds a RecyclerView with vehicle damages, inflating one row per damage and handing each to a
 * DamageViewHolder along with the shared time zone and click callback. The adapter keeps its own
 * list, which is replaced whole on every update. It registers the empty-state observer only while
 * it is attached to a recycler.
 */
package com.garvevik.mtools.sharing.view.damagecheck.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.SharingLayouts
import com.garvevik.mtools.sharing.businesslayer.model.VehicleDamage
import com.garvevik.mtools.sharing.view.booking.EmptyStateObserver
import java.util.TimeZone

class DamageListAdapter(
    private val timeZone: TimeZone,
    private val emptyViewObserver: EmptyStateObserver,
    private val onItemClick: (VehicleDamage) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<VehicleDamage>()

    fun updateItems(newList: List<VehicleDamage>) {
        items.clear()
        items.addAll(newList)
        // This is a full refresh rather than a diff, so the empty-state observer hears of every
        // update, including one that leaves the list empty.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        registerAdapterDataObserver(emptyViewObserver)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        unregisterAdapterDataObserver(emptyViewObserver)
    }

    /**
     * The cast holds because onCreateViewHolder builds only DamageViewHolder instances and ignores
     * viewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DamageViewHolder).bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(
            SharingLayouts.damageListItem,
            parent,
            false
        )
        return DamageViewHolder(layout, timeZone, onItemClick)
    }

    override fun getItemCount() = items.size

}
