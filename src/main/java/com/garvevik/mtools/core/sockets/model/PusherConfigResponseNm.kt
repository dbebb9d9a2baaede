package com.garvevik.mtools.core.sockets.model

/**
 * Body of the channels/config response.
 */
data class PusherConfigResponseNm(
    var config: PusherConfigNm
)
