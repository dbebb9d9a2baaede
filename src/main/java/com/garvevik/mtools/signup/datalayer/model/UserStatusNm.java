/*
 * Gson maps the wire strings online, offline and invited onto these status constants.
 */
package com.garvevik.mtools.signup.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum UserStatusNm {
    @SerializedName("online") ONLINE,
    @SerializedName("offline") OFFLINE,
    @SerializedName("invited") INVITED,
}
