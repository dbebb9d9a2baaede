/*
 * Republishes R.drawable.map_pin_marker_andorid as the pinIcon constant.
 */
package com.garvevik.mtools.map;

public final class MapIconIds {

    public static final int pinIcon = R.drawable.map_pin_marker_andorid;

}
