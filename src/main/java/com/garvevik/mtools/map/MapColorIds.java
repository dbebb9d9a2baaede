/*
 * Republishes four color ids (primary, primary dark, accent and secondary) taken from R.color
 * fields.
 */
package com.garvevik.mtools.map;

public final class MapColorIds {

    public static final int primaryColor = R.color.colorPrimary;

    public static final int primaryDarkColor = R.color.colorPrimaryDark;

    public static final int accentColor = R.color.colorAccent;

    public static final int secondaryColor = R.color.colorSecondary;
}
