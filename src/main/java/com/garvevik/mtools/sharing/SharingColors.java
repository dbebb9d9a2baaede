package com.garvevik.mtools.sharing;

/**
 * Colours of the sharing screens.
 */
public final class SharingColors {
    public static final int check_failed_background = R.color.sharing_check_failed_background;

    private SharingColors() {
    }
}
