package com.garvevik.mtools.bookingsdk.businesslayer.model;

/**
 * describes the type of resource that a socket event refers to
 */
public enum MToolsSocketsEventResourceType {
    DRIVER_REQUEST,
    HAILING_BOOKING_PAYMENT,
    HAILING_BOOKING_STOP,
    HAILING_BOOKING,
    SHARING_BOOKING_PAYMENT,
    USER_DOCUMENT_VERIFICATION,
    UNKNOWN;
}
