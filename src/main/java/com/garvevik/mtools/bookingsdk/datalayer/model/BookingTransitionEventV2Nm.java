package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request body of the endpoint to change the state of an existing booking.
 */
public final class BookingTransitionEventV2Nm {
    /**
     * Wraps the body under event, so the request has the shape event.name.
     */
    private BookingTransitionBodyV2Nm event;
}
