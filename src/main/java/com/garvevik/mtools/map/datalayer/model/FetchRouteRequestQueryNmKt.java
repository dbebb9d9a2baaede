/*
 * Query parameter names for directions requests: travel mode, origin, destination, way points and
 * response language.
 */
package com.garvevik.mtools.map.datalayer.model;

public final class FetchRouteRequestQueryNmKt {

    public static final String DIRECTIONS_API_PARAM_MODE = "mode";

    public static final String DIRECTIONS_API_PARAM_ORIGIN = "origin";

    public static final String DIRECTIONS_API_PARAM_DESTINATION = "destination";

    public static final String DIRECTIONS_API_PARAM_WAY_POINTS = "waypoints";

    public static final String DIRECTIONS_API_PARAM_LANGUAGE = "language";

}
