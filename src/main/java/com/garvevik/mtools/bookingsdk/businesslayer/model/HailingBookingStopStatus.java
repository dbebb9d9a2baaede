/*
 * Enumerates five booking stop states, SCHEDULED through DONE, plus a final UNKNOWN constant.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum HailingBookingStopStatus{
    SCHEDULED,
    APPROACHING,
    ARRIVED,
    WAITING_FOR_PROOF,
    DONE,
    UNKNOWN;
}
