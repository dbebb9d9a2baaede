/*
 * Gson model pairing a readable duration text with its numeric value as a Long.
 */
package com.garvevik.mtools.map.datalayer.routing.googledirections.model

import com.google.gson.annotations.SerializedName

data class GoogleDirectionsDurationNm(
    @SerializedName("text")
    val text: String,
    @SerializedName("value")
    val value: Long
)
