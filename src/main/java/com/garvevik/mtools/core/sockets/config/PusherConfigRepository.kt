/*
 * Wraps both MToolsPusherService calls in Singles that subscribe on the IO scheduler, convert
 * errors to the app's network exception where the converter yields one, and map each raw response
 * to the value callers need.
 */
package com.garvevik.mtools.core.sockets.config

import com.garvevik.mtools.core.errorhandling.toMToolsNetworkException
import com.garvevik.mtools.core.sockets.model.ChannelAuthRequestNm
import com.garvevik.mtools.core.sockets.model.PusherConfig
import com.garvevik.mtools.core.sockets.model.toBm
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PusherConfigRepository(private val service: MToolsPusherService) {

  fun getChannelAuth(channelName: String, socketId: String): Single<String> {
    return service.getChannelAuthSecret(
        ChannelAuthRequestNm(channelName, socketId)
    ).subscribeOn(Schedulers.io())
        .onErrorResumeNext {
          // Falls back to the original throwable when toMToolsNetworkException returns null.
          Single.error(it.toMToolsNetworkException() ?: it)
        }.map { response ->
          response.string()
        }
  }

  fun getPusherConfig(): Single<PusherConfig> {
    return service.getPusherConnectionConfig()
        .subscribeOn(Schedulers.io())
        .onErrorResumeNext {
          Single.error(it.toMToolsNetworkException() ?: it)
        }
        .map { response ->
          response.config.toBm()
        }
  }
}
