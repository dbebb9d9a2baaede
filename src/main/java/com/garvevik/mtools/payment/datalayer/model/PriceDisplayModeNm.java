/*
 * Carries the gross or net price display setting as JSON strings, with getValue returning the same
 * text that Gson uses for each constant.
 */
package com.garvevik.mtools.payment.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum PriceDisplayModeNm {
    @SerializedName("gross") GROSS("gross"),

    @SerializedName("net") NET("net");

    private final String value;

    PriceDisplayModeNm(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
