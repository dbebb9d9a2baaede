package com.garvevik.mtools.bookingsdk.datalayer.model;

/**
 * Data class representing the request body of the endpoint to update a booking's payment data
 */
public final class BookingPaymentMethodUpdateNm {
    /**
     * The body nests the payment method update under a single booking field.
     */
    private PaymentMethodUpdateNm booking;
}
