package com.garvevik.mtools.bookingsdk.screens.bookingdetails.model;

/**
 * Base type of the booking details list items; only subclasses in this package may extend it.
 */
public abstract class BookingDetailsUiM {
    /**
     * No state here; subclasses hold all row data.
     */
    BookingDetailsUiM() {
    }
}
