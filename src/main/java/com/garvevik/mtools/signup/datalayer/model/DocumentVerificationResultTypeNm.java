/*
 * Gson maps the strings success, failure and invalidated onto these verification outcomes.
 */
package com.garvevik.mtools.signup.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum DocumentVerificationResultTypeNm {
    @SerializedName("success") SUCCESS,
    @SerializedName("failure") FAILURE,
    @SerializedName("invalidated") INVALIDATED
}
