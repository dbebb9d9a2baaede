package com.garvevik.mtools.core.sockets.model

/**
 * Copies cluster and appKey as they are, without checking for empty values.
 */
fun PusherConfigNm.toBm(): PusherConfig = PusherConfig(this.cluster, this.appKey)
