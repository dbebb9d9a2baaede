/*
 * Republishes the map title and subtitle string ids as constants.
 */
package com.garvevik.mtools.map;

public final class MapStringIds {

    public static final int titleText = R.string.mapTitle;

    public static final int subtitleText = R.string.mapSubtitle;

}
