package com.garvevik.mtools.bookingsdk;

/**
 * references to the layouts defined under /src/main/res/layout/ directory.
 */
public final class BookingLayoutIds {
    /**
     * Each value is a layout resource id taken from the generated R class.
     */
    final public static int primaryLayout = R.layout.booking_layout_primary;
    final public static int secondaryLayout = R.layout.booking_layout_secondary;
    final public static int tertiaryLayout = R.layout.booking_layout_tertiary;
}
