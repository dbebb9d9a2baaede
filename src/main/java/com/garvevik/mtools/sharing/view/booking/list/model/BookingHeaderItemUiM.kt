package com.garvevik.mtools.sharing.view.booking.list.model

import java.util.Date

/**
 * Data holder for a month header in the RecyclerView list.
 *
 * @param date The date of the newest booking of the month the header stands for.
 */
data class BookingHeaderItemUiM(
    val date: Date
) : BookingElementUiM()
