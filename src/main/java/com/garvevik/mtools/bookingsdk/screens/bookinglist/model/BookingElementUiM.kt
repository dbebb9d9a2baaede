/*
 * Sealed root shared by the booking-list header and item models.
 */
package com.garvevik.mtools.bookingsdk.screens.bookinglist.model

sealed class BookingElementUiM
