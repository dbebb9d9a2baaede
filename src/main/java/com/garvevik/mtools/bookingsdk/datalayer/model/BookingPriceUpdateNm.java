package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request body of the endpoint to update a booking's price
 */
public final class BookingPriceUpdateNm {
    /**
     * The body nests the price update under a single hailingBooking field.
     */
    private HailingBookingPriceUpdateNm hailingBooking;
}
