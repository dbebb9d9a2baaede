/*
 * Republishes two layout ids, for the main activity and the info window.
 */
package com.garvevik.mtools.map;

public final class MapLayoutIds {

    public static final int layoutMain = R.layout.activity_main;

    public static final int layoutInfo = R.layout.info_window;
}
