package de.valvidex.render;

/**
 * Styleable attribute sets of the face liveness views.
 */
public final class StyleableRes {

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int[] styleableSpinKitView = R.styleable.SpinKitView;
    public static final int styleableSpinKitViewSpinKitColor = R.styleable.SpinKitView_SpinKit_Color;
    public static final int styleableSpinKitViewSpinKitStyle = R.styleable.SpinKitView_SpinKit_Style;
    public static final int[] styleableZoomOval = R.styleable.ZoomOval;
}
