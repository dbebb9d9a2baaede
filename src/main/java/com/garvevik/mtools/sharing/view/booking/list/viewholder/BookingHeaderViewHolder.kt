package com.garvevik.mtools.sharing.view.booking.list.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garvevik.mtools.core.utils.DateUtil
import com.garvevik.mtools.sharing.R
import com.garvevik.mtools.sharing.view.booking.list.model.BookingHeaderItemUiM
import java.util.TimeZone

/**
 * View Holder responsible for binding booking header UI Models to the header item view.
 *
 * @param view The header item view.
 */
class BookingHeaderViewHolder(
    view: View,
    private val timeZone: TimeZone
) : RecyclerView.ViewHolder(view) {

    private val dateLabel: TextView = itemView.findViewById(R.id.booking_list_fragment_header_item_date_label)

    /**
     * Bind the view corresponding to the header UI Model.
     *
     * @param item The header UI Model
     */
    fun bind(item: BookingHeaderItemUiM) {
        // Shows the month name and year of the header date. The time zone should match the one
        // used for grouping, or a header near a month boundary could show a different month than
        // its bookings.
        dateLabel.text = DateUtil.format(
            item.date,
            DateUtil.DateFormatType.MONTH_NAME_YEAR,
            timeZone
        )
    }
}
