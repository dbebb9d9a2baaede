package de.valvidex.render;

/**
 * Theme attributes of the face liveness views.
 */
public final class SignupModule {

    // The face liveness module (com.jalvolia.zoom.sdk.R).
    public static final int SpinKitViewStyle = R.attr.SpinKitViewStyle;
}
