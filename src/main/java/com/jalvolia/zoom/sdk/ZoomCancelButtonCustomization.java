package com.jalvolia.zoom.sdk;

/**
 * Where the session screen's cancel button goes.
 */
public final class ZoomCancelButtonCustomization {
    public enum ButtonLocation {
        TOP_LEFT,
        TOP_RIGHT,
        DISABLED,
        CUSTOM
    }

    public ButtonLocation buttonLocation = ButtonLocation.TOP_LEFT;
}
