/*
 * Retrofit service whose single suspending GET takes its complete URL at call time through @Url
 * and decodes the body into a list of directions routes.
 */
package com.garvevik.mtools.map.datalayer;

import com.garvevik.mtools.map.datalayer.routing.googledirections.model.GoogleDirectionsMapsRouteNm;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MToolsMapModuleService {

    @GET
    Object getRoute(@Url String url, Continuation<? super List<GoogleDirectionsMapsRouteNm>> continuation);
}
