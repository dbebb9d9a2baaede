package com.garvevik.mtools.core.sockets.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Business model built by toBm. Parcelable so it fits in a Bundle.
 */
@Parcelize
data class PusherConfig(
    val cluster: String,
    val appKey: String,
    /** Where a channels server other than the cluster's is reached (the local stand-in), plain ws. */
    val host: String? = null,
    val port: Int? = null
) : Parcelable
