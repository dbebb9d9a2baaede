package com.garvevik.mtools.core.sockets.model

/**
 * Copies the fields as they are, without checking for empty values.
 */
fun PusherConfigNm.toBm(): PusherConfig = PusherConfig(this.cluster, this.appKey, this.host, this.port)
