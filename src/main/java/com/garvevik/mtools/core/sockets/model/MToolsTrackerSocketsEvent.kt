package com.garvevik.mtools.core.sockets.model

/**
 * Either an Error with an optional cause or an Update with data and an optional id.
 */
sealed class MToolsTrackerSocketsEvent<out T> {
  data class Error<out T>(val error: Throwable? = null) : MToolsTrackerSocketsEvent<T>()
  data class Update<out T>(val dataId: String?, val data: T) : MToolsTrackerSocketsEvent<T>()
}
