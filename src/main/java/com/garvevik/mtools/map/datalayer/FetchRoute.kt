package com.garvevik.mtools.map.datalayer

import com.garvevik.mtools.map.datalayer.model.FetchRouteRequestNm
import com.garvevik.mtools.map.datalayer.routing.googledirections.model.GoogleDirectionsMapsRouteNm
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import retrofit2.Retrofit

/**
 * Suspending form of [RouteFetcher.fetchRoute], which takes the caller's continuation itself.
 */
suspend fun fetchRoute(
    service: MToolsMapModuleService,
    request: FetchRouteRequestNm,
    retrofit: Retrofit
): List<GoogleDirectionsMapsRouteNm> = suspendCoroutineUninterceptedOrReturn { continuation ->
    RouteFetcher.fetchRoute(service, request, retrofit, continuation)
}
