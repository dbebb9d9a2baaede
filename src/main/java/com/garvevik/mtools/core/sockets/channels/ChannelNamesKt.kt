package com.garvevik.mtools.core.sockets.channels

/**
 * Name of the private channel of the given user.
 * */
fun toPrivateChannel(userId: String): String = "private-user=$userId"

/**
 * The channel of the signed-in user, as the main screen subscribes to it.
 */
fun userSocketsChannelForUserId(userId: String): String = toPrivateChannel(userId)
