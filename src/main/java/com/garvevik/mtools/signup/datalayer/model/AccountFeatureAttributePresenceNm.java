/*
 * Gson's @SerializedName maps the wire strings required and optional onto these constants. value
 * holds the same string for use outside Gson.
 */
package com.garvevik.mtools.signup.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum AccountFeatureAttributePresenceNm {
    @SerializedName("required") REQUIRED("required"),
    @SerializedName("optional") OPTIONAL("optional");
    private AccountFeatureAttributePresenceNm(String value) {
        this.value = value;
    }
    private final String value;

    public final String  getValue() {
        return this.value;
    }
}
