package com.garvevik.mtools.core.sockets.model

/**
 * Mutable source of PusherConfig; toBm copies all four fields unchanged.
 */
data class PusherConfigNm(
    var cluster: String,
    var appKey: String,
    var host: String? = null,
    var port: Int? = null
)
