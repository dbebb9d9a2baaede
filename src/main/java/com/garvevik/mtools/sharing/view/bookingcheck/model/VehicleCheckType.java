/*
 * Vehicle check kinds: outside the service area, return the helmet, key fob failed, door failed.
 */
package com.garvevik.mtools.sharing.view.bookingcheck.model;

public enum VehicleCheckType {
    VEHICLE_OUTSIDE_OF_SERVICE_AREA,
    RETURN_HELMET,
    KEYFOB_FAILED,
    DOOR_FAILED
}
