package com.garvevik.mtools.sharing.view.booking.list.model

/**
 * Base type allowing a list to hold both regular bookings and headers.
 */
sealed class BookingElementUiM
