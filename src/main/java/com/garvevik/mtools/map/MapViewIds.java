/*
 * Republishes R.id.mapView as the mapView constant.
 */
package com.garvevik.mtools.map;

public final class MapViewIds {

    public static final int mapView = R.id.mapView;

}
