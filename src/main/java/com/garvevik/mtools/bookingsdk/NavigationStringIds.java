package com.garvevik.mtools.bookingsdk;

/**
 * References to the strings of the navigation-app screen.
 */
public final class NavigationStringIds {
    final public static int googleMaps = R.string.navigation_google_maps;
    final public static int waze = R.string.navigation_waze;
    final public static int hereMaps = R.string.navigation_here_maps;
    final public static int message = R.string.navigation_message;
}
