/*
 * Builds the directions request URL from the Retrofit base URL and a request object, then sends it
 * through the service's suspending getRoute. Any throwable raised along the way is rethrown
 * unchanged, even a checked one.
 */
package com.garvevik.mtools.map.datalayer;

import com.garvevik.mtools.core.network.QueryParamConverter;
import com.garvevik.mtools.map.datalayer.model.FetchRouteRequestNm;
import com.garvevik.mtools.map.datalayer.routing.googledirections.model.GoogleDirectionsMapsRouteNm;

import java.util.List;

import kotlin.coroutines.Continuation;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class RouteFetcher {

    public static final Object fetchRoute(MToolsMapModuleService service, FetchRouteRequestNm request, Retrofit retrofit, Continuation<? super List<GoogleDirectionsMapsRouteNm>> continuation) {
        try {
            Converter<Object, String> converter = QueryParamConverter.Companion.findQueryConverter(retrofit);
            // addPathSegments appends maps and directions, so a base path of /api/ becomes
            // /api/maps/directions. The converter's output is set as an already encoded query.
            String route = retrofit.baseUrl().newBuilder().addPathSegments("maps/directions").encodedQuery(converter.convert(request)).build().toString();
            return service.getRoute(route, continuation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from the converter) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so it never raises a ClassCastException.
        throw (T) throwable;
    }
}
