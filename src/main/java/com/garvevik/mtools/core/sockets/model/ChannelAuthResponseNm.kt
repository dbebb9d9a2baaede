package com.garvevik.mtools.core.sockets.model

/**
 * Holds one auth string, declared var so it can be reassigned.
 */
data class ChannelAuthResponseNm(
    var auth: String
)
