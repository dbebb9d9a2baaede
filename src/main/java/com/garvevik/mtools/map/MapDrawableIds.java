/*
 * Holds a single fixed int constant named mapIcon.
 */
package com.garvevik.mtools.map;

public final class MapDrawableIds {

    public static final int mapIcon = 2131165466;

}
