package de.valvidex.render;

/**
 * Dimensions of the face liveness screens.
 */
public final class DimenRes {

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int activityHorizontalMargin = R.dimen.zoom_activity_horizontal_margin;
    public static final int activityVerticalMargin = R.dimen.zoom_activity_vertical_margin;
}
