/*
 * Gson model for an announcement whose message may be missing or null.
 */
package com.garvevik.mtools.sharing.data.network.model

import com.google.gson.annotations.SerializedName

data class AnnouncementNm(
    @SerializedName("message")
    val message: String?
)
