package com.garvevik.mtools.bookingsdk.businesslayer.model;

/**
 * represents all the transitions available for a Booking of hailing service.
 * */
public enum HailingBookingTransition{
    CREATE,
    START_SEARCH,
    REQUESTED_DRIVER,
    ACCEPT,
    REJECT,
    COMPLETE_STOPS,
    PAID,
    PROCESS_PAYMENT,
    DITCH,
    REASSIGN,
    UNCLAIM,
    START,
    CANCEL,
    CLAIM,
    DISPATCH,
    RELEASE,
    SCHEDULE,
    UNKNOWN;
}
