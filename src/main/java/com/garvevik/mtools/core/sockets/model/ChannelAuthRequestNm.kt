package com.garvevik.mtools.core.sockets.model

/**
 * Sent to getChannelAuthSecret, pairing the channel name with the connection's socket id.
 */
data class ChannelAuthRequestNm(
    val channelName: String,
    val socketId: String
)
