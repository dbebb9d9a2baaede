/*
 * Enumerates stop kinds: PICKUP and DROPOFF, plus a final UNKNOWN constant.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum HailingBookingStopType{
    PICKUP,
    DROPOFF,
    UNKNOWN;
}
