/*
 * Enumerates ten hailing booking states from SCHEDULED to CLAIMED, plus a final UNKNOWN constant.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum HailingBookingStatus {
    SCHEDULED,
    SEARCHING_PROVIDER,
    TO_BE_DISPATCHED,
    PENDING_PROVIDER,
    EN_ROUTE,
    PROCESSING_PAYMENT,
    DONE,
    CANCELLED,
    PAID,
    CLAIMED,
    UNKNOWN;
}
