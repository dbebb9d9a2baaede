package de.valvidex.render;

/**
 * This constant is inlined into callers at compile time, like the view ids.
 */
public final class StyleResourceIds {

    public static final int styleResourceA = 2131951989;

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int SpinKitView = R.style.SpinKitView;
}
