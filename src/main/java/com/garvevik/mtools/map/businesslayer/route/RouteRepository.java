/*
 * Suspending route calculation from an origin to a destination for a travel type, passing through
 * the given way points and returning a Result that wraps a Route.
 */
package com.garvevik.mtools.map.businesslayer.route;

import com.garvevik.mtools.core.businesslayer.repository.model.Result;
import com.garvevik.mtools.map.businesslayer.model.Location;
import com.garvevik.mtools.map.businesslayer.route.model.Route;
import com.garvevik.mtools.map.businesslayer.route.model.RouteType;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface RouteRepository {

    Object calculateRoute(Location origin, Location destination, RouteType type, List<Location> wayPoints, Continuation<? super Result<Route>> continuation);
}
