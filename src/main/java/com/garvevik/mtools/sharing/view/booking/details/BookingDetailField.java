/*
 * Booking detail fields, from pickup time through the addresses and cost to payment method.
 */
package com.garvevik.mtools.sharing.view.booking.details;

public enum BookingDetailField {
    PICKUP_TIME,
    END_TIME,
    RIDE_TIME,
    CUSTOMER_INFO,
    PICKUP_ADDRESS,
    DROP_OFF_ADDRESS,
    VEHICLE_TYPE,
    COST,
    PAYMENT_METHOD
}
