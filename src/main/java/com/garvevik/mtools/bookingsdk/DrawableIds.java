package com.garvevik.mtools.bookingsdk;

/**
 * References to the drawables the booking screens show.
 */
public final class DrawableIds {
    final public static int backIcon = R.drawable.ic_back;
    final public static int checkIcon = R.drawable.ic_check;
}
