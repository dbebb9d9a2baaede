/*
 * Gson maps the wire strings driver_license and other onto these document kinds.
 */
package com.garvevik.mtools.signup.datalayer.model;

import com.google.gson.annotations.SerializedName;

public enum DocumentTypeNm {
    @SerializedName("driver_license") DRIVER_LICENSE,
    @SerializedName("other") OTHER
}
