/*
 * Enumerates the two capability layouts, each bound by Gson to its lowercase JSON string and kept
 * in value for getValue.
 */
package com.garvevik.mtools.bookingsdk.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum CapabilityLayoutNm {
    @SerializedName("condensed")
    CONDENSED("condensed"),
    @SerializedName("square")
    SQUARE("square");
    private final String value;
    CapabilityLayoutNm(String s) {value = s;}
    public final String getValue() {return this.value;}
}
