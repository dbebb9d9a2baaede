/*
 * Shows a mixed list of booking headers and booking items in a RecyclerView, backed by a private
 * list that setElements replaces wholesale. getItemViewType turns each element's subtype into a
 * code (1 for items, 2 for headers), onCreateViewHolder inflates the layout for that code, and
 * onBindViewHolder casts the element at the position to what its holder expects. The empty-state
 * observer is registered on attach and unregistered on detach, so it receives this adapter's
 * change notifications only while attached.
 */
package com.garvevik.mtools.sharing.view.booking.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.booking.EmptyStateObserver
import com.garvevik.mtools.sharing.view.booking.list.model.BookingElementUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingHeaderItemUiM
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import com.garvevik.mtools.sharing.view.booking.list.viewholder.BookingHeaderViewHolder
import com.garvevik.mtools.sharing.view.booking.list.viewholder.BookingItemViewHolder
import java.util.ArrayList
import java.util.TimeZone

class BookingAdapter(
        private val timeZone: TimeZone,
        private val emptyViewObserver: EmptyStateObserver,
        private val onItemClick: (BookingItemUiM) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changed only by setElements; addAll copies the entries, so later edits to the caller's list
     * do not reach the adapter.
     */
    private val elements: MutableList<BookingElementUiM> = ArrayList()

    fun setElements(data: List<BookingElementUiM>) {
        elements.apply {
            clear()
            addAll(data)
        }
        // Redraws every row and also reaches the registered empty-state observer as a change
        // notification.
        notifyDataSetChanged()
    }

    override fun getItemCount() = elements.size

    /**
     * The when has no else branch, so it compiles only while these two subtypes cover
     * BookingElementUiM; a new subtype needs a code here and a branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
            when (elements[position]) {
                is BookingItemUiM -> 1
                is BookingHeaderItemUiM -> 2
            }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        registerAdapterDataObserver(emptyViewObserver)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are created from the position's view type, so the casts match; a holder of any
        // other class is left unbound.
        when (holder) {
            is BookingHeaderViewHolder -> holder.bind(elements[position] as BookingHeaderItemUiM)
            is BookingItemViewHolder -> holder.bind(elements[position] as BookingItemUiM)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Codes must agree with getItemViewType; any other code throws IllegalArgumentException.
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.mmt_sharing_layout_booking_list_item, parent, false)
                BookingItemViewHolder(view, timeZone, onItemClick)
            }
            2 -> {
                val view = inflater.inflate(
                    R.layout.mmt_sharing_layout_booking_list_header_item,
                    parent,
                    false
                )
                BookingHeaderViewHolder(view, timeZone)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        unregisterAdapterDataObserver(emptyViewObserver)
    }

    companion object
}
