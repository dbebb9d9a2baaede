/*
 * Gives the two opt-in types their lower-case JSON names for Gson, and getValue returns the same
 * text. Unlike MToolsOptInType, it has no UNKNOWN value, so an unmatched string has no constant
 * here.
 */
package com.garvevik.mtools.core.config.model;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

public enum OptInTypeNm {
    @SerializedName("marketing")
    MARKETING("marketing"),
    @SerializedName("tracking")
    TRACKING("tracking");

    private final String value;

    OptInTypeNm(String value) {
        this.value = value;
    }


    @NonNull
    public final String getValue() {
        return this.value;
    }
}
