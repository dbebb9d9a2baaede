/*
 * Lists three travel modes for route calculation: driving, walking and biking.
 */
package com.garvevik.mtools.map.businesslayer.route.model;

public enum RouteType {
    DRIVING,
    WALKING,
    BIKING
}
