package com.garvevik.mtools.bookingsdk.businesslayer.model;

/**
 * Describes the type of socket event.
 */
public enum MToolsSocketsEventEventType {
    UPDATED,
    TRANSITION,
    DRIVER_LOCATION_UPDATED,
    CANCELLED,
    CLAIMABLE,
    NO_LONGER_CLAIMABLE,
    UNKNOWN;
}
