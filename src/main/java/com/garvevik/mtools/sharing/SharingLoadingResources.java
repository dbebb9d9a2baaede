package com.garvevik.mtools.sharing;

/**
 * String resources of the sharing loading screen.
 */
public final class SharingLoadingResources {
    public static final int loadingDescription = R.string.sharing_loading_description;

    private SharingLoadingResources() {
    }
}
