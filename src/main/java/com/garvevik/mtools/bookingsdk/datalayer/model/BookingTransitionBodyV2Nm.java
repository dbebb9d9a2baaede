package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the event name for the endpoint to change the state of an existing booking.
 */
public final class BookingTransitionBodyV2Nm {
    /**
     * Holds one HailingBookingTransitionNm constant, sent using its SerializedName string.
     */
    private HailingBookingTransitionNm name;
}
