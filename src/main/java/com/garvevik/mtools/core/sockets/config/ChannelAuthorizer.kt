/*
 * Answers the Pusher client's authorization requests by fetching the auth string from the
 * repository and blocking until it arrives; null or empty inputs and every fetch error become
 * AuthorizationFailureException.
 */
package com.garvevik.mtools.core.sockets.config

import com.pusher.client.AuthorizationFailureException
import com.pusher.client.Authorizer

class ChannelAuthorizer(private val repository: PusherConfigRepository) : Authorizer {
  override fun authorize(channelName: String?, socketId: String?): String {
    if (channelName.isNullOrEmpty() || socketId.isNullOrEmpty()) throw AuthorizationFailureException(
        "Empty channel name or socketId")
    return try {
      repository.getChannelAuth(channelName, socketId).blockingGet()
    } catch (e: Exception) {
      throw AuthorizationFailureException(e)
    }
  }
}
