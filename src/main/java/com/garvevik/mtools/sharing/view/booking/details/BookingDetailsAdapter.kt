/*
 * Shows booking detail rows in a RecyclerView. setItems replaces the adapter's own list of rows,
 * onCreateViewHolder inflates each row from item_booking_details, and onBindViewHolder passes the
 * item at that position to BookingDetailsViewHolder.bind.
 */
package com.garvevik.mtools.sharing.view.booking.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.sharing.R

class BookingDetailsAdapter : RecyclerView.Adapter<BookingDetailsViewHolder>() {

    private val items: MutableList<BookingDetailsItemUiM> = mutableListOf()

    fun setItems(items: List<BookingDetailsItemUiM>) {
        this.items.clear()
        this.items.addAll(items)
        // The whole list may have changed, so every row is redrawn rather than only changed
        // positions.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BookingDetailsViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingDetailsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_booking_details, parent, false)
        return BookingDetailsViewHolder(view)
    }

}
