/*
 * Lists three feature flags as plain constants, with no wire names attached.
 */
package com.garvevik.mtools.core.config.model;

public enum MToolsExperimentalFeatures {
    DRIVER_DISTANCE_TRACKING,
    DRIVER_INTERCOM_SDK,
    HAILING_ROUTE_OPTIMISATION
}
