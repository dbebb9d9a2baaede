package com.garvevik.mtools.bookingsdk.businesslayer.model;

/**
 * HailingBookingStopTransition represents the transitions of a booking stop.
 * */
public enum HailingBookingStopTransition{
    START,
    ARRIVE,
    COMPLETE,
    RESCHEDULE,
    UPLOAD_PROOF_IMAGES,
    UNKNOWN;
}
