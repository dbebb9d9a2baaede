/*
 * A vehicle type enum with a single constant, REGULAR.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum VehicleType {
    REGULAR
}
