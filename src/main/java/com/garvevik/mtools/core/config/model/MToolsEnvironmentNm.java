/*
 * Maps the same two environments to their lower-case JSON names for Gson.
 */
package com.garvevik.mtools.core.config.model;

import com.google.gson.annotations.SerializedName;

public enum MToolsEnvironmentNm {
    @SerializedName("staging")
    STAGING,
    @SerializedName("production")
    PRODUCTION
}
