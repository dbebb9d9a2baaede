/*
 * Two ways of picking the vehicle for a new booking: scanning a code or selecting it on a map.
 */
package com.garvevik.mtools.sharing.config.model;

public enum CreateBookingSelectVehicleMode {
    SCAN_CODE,
    SELECT_ON_MAP
}
