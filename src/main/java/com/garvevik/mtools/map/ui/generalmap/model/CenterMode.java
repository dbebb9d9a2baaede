package com.garvevik.mtools.map.ui.generalmap.model;

/**
 * This controls how the map centers on the location.
 */
public enum CenterMode {
    /**
     * Center on the location.
     */
    CENTER_ON_LOCATION,

    /**
     * Center just above the location.
     */
    ABOVE_LOCATION
}
