/*
 * Two time-slot scheduling modes, INSTANT and SCHEDULED, with no extra data.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum TimeSlotsSchedulingModeType {
    INSTANT,
    SCHEDULED
}
