/*
 * Enumerates three pricing modes: DISABLED, DRIVER_PROVIDED and MATRIX.
 */
package com.garvevik.mtools.bookingsdk.businesslayer.model;

public enum PricingType {
    DISABLED,
    DRIVER_PROVIDED,
    MATRIX
}
