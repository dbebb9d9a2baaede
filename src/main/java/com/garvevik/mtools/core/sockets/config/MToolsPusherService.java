/*
 * Declares two HTTP calls, relative to the Retrofit base URL, that each deliver one result or one
 * error through an RxJava Single.
 */
package com.garvevik.mtools.core.sockets.config;

import com.garvevik.mtools.core.sockets.model.ChannelAuthRequestNm;
import com.garvevik.mtools.core.sockets.model.PusherConfigResponseNm;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit service for the push channel configuration and channel authentication.
 */
public interface MToolsPusherService {

    @GET("channels/config")
    public Single<PusherConfigResponseNm> getPusherConnectionConfig();

    /**
     * Returns the raw ResponseBody rather than a parsed model, so the caller reads and decodes the
     * auth reply itself.
     */
    @POST("channels/auth")
    public Single<ResponseBody> getChannelAuthSecret(@Body ChannelAuthRequestNm requestBody);
}
