package de.valvidex.render;

/**
 * This constant is inlined into callers at compile time, like the view ids.
 */
public final class LayoutResourceIds {

    public static final int layoutResourceA = 2131427354;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int zoom_path_duration = R.integer.zoom_path_duration;
}
