/*
 * Lists the damage report states as sent in JSON. Gson maps each string to its constant, and
 * getValue() returns that same string.
 */
package com.garvevik.mtools.sharing.data.network.model;

import com.google.gson.annotations.SerializedName;

public enum VehicleDamageStatusNm {
    @SerializedName("reported")
    REPORTED("reported"),
    @SerializedName("fixed")
    FIXED("fixed"),
    @SerializedName("archived")
    ARCHIVED("archived");

    private final String value;

    VehicleDamageStatusNm(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
