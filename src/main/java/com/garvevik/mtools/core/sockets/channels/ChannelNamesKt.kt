package com.garvevik.mtools.core.sockets.channels

/**
 * Name of the private channel of the given user.
 * */
fun toPrivateChannel(userId: String): String = "private-user=$userId"
