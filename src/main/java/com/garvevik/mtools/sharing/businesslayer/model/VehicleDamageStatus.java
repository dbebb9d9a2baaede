/*
 * Enumerates the four states a vehicle damage can have: reported, fixed, archived or unknown.
 */
package com.garvevik.mtools.sharing.businesslayer.model;

public enum VehicleDamageStatus {
    REPORTED,
    FIXED,
    ARCHIVED,
    UNKNOWN
}
