package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the order to be used on the endpoint to create a new booking.
 */
public final class CreateBookingRequestNm {
    /**
     * The body nests the creation data under a single booking field.
     */
    private CreateBookingRequestBodyNm booking;
}
