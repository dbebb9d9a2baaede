/*
 * Fills one booking row of the list with the rental period, vehicle name and discounted price, all
 * dates formatted in the given time zone. bind sets every field on each call, so a recycled holder
 * keeps no text or click target from the row it showed before.
 */
package com.garvevik.mtools.sharing.view.booking.list.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.payment.businesslayer.model.formatPrice
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.booking.list.model.BookingItemUiM
import java.util.TimeZone

/**
 * View Holder responsible for binding booking UI Model to the booking item view.
 *
 * @param view The booking item view.
 */
class BookingItemViewHolder(
    view: View,
    private val timeZone: TimeZone,
    val onItemClick: ((item: BookingItemUiM) -> Unit)
) : RecyclerView.ViewHolder(view) {

    private val datePeriodText: TextView = itemView.findViewById(R.id.booking_list_fragment_item_date_period)
    private val vehicleNameText: TextView = itemView.findViewById(R.id.booking_list_fragment_item_vehicle_name)
    private val priceText: TextView = itemView.findViewById(R.id.booking_list_fragment_item_price)

    /**
     * Bind the booking UI Model to the view.
     *
     * @param item The UI Model corresponding to a booking.
     */
    fun bind(item: BookingItemUiM) {
        val booking = item.booking
        val priceUiModel = booking.price
        val startDate = booking.startedAt
        val endDate = booking.endedAt
        // The row shows a "start - end" range only when both timestamps exist. Otherwise it falls
        // back to the creation date alone.
        datePeriodText.text = if (startDate != null && endDate != null) {
            "${DateUtil.format(
                startDate,
                DateUtil.DateFormatType.MONTH_DAY_TIME,
                timeZone
            )} - ${DateUtil.format(
                endDate,
                DateUtil.DateFormatType.MONTH_DAY_TIME,
                timeZone
            )}"
        } else {
            DateUtil.format(
                booking.createdAt,
                DateUtil.DateFormatType.MONTH_DAY_TIME,
                timeZone
            )
        }
        vehicleNameText.text = booking.vehicle.name
        // A missing price clears the text instead of leaving it unchanged. Without this, a
        // recycled view would still show the price of the previous booking.
        priceUiModel?.let { priceText.text = it.discounted.formatPrice() } ?: run { priceText.text = "" }
        // The listener is replaced on every bind so that a click reports the item currently bound
        // to this view, not one bound earlier.
        itemView.setOnClickListener { onItemClick(item) }
    }

}
