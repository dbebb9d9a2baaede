/*
 * Gives the three feature flags their lower-case wire names, which Gson uses through
 * @SerializedName and code reads through getStringValue.
 */
package com.garvevik.mtools.core.config.model;

import com.google.gson.annotations.SerializedName;

public enum MToolsExperimentalFeaturesSm {
    @SerializedName("driver_distance_tracking")
    DRIVER_DISTANCE_TRACKING("driver_distance_tracking"),

    @SerializedName("driver_intercom_sdk")
    DRIVER_INTERCOM_SDK("driver_intercom_sdk"),

    @SerializedName("hailing_route_optimisation")
    HAILING_ROUTE_OPTIMISATION("hailing_route_optimisation");

    private final String stringValue;

    MToolsExperimentalFeaturesSm(String stringValue) {
        this.stringValue = stringValue;
    }

    public final String getStringValue() {
        return stringValue;
    }
}
