package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

/**
 * Entry point of the face liveness SDK: initialization, version and the customization in force.
 */
public final class ZoomSDK {
    public static ZoomCustomization currentCustomization = new ZoomCustomization();
    /** The customization used in dark mode. */
    public static ZoomCustomization alternateCustomization = new ZoomCustomization();
    public static final Settings settings = new Settings();
    public static UiConfig config = new UiConfig();
    public static UiConfig lightConfig = new UiConfig();
    public static UiConfig darkConfig = new UiConfig();
    public static boolean forceWhiteBackground = false;
    public static boolean ignoreCustomBackgroundColors = false;
    public static boolean runOnLoad = false;
    public static String deviceKeyIdentifier;
    public static String faceMapEncryptionKey;

    public static final class Settings {
        public ZoomCustomization customization = currentCustomization;
    }

    /**
     * Layout, sizes, colors and text of the session screens.
     */
    public static final class UiConfig {
        public static final class SizeConfig {
            public float sizeRatio = 1.0f;
        }

        public static final class LayoutConfig {
            /** Top margin of the feedback bar in dp; -1 centers it. */
            public int topMargin = 20;
            public boolean enablePulsatingText = true;
        }

        public static final class Colors {
            public int buttonTextNormalColor = Color.WHITE;
            public int retryScreenImageBorderColor = Color.BLACK;
            public int retryScreenOvalStrokeColor = Color.WHITE;
        }

        public static final class TextStyle {
            public Typeface textFont = Typeface.DEFAULT;
            public float textSize = 18f;
            public float textSpacing = 0.05f;
            /** Share of the screen width the feedback text may take. */
            public float relativeWidth = 0.8f;
            public float elevation = 4f;
        }

        public SizeConfig sizeConfig = new SizeConfig();
        public LayoutConfig layoutConfig = new LayoutConfig();
        public ZoomCancelButtonCustomization cancelButton = new ZoomCancelButtonCustomization();
        public Colors colors = new Colors();
        public TextStyle textStyle = new TextStyle();
        public boolean skipIntro = false;
        public boolean useContentFragment = true;
        public boolean useRetryViews = true;
    }

    public abstract static class InitializeCallback {
        public abstract void onCompletion(boolean success);
    }

    public static String version() {
        return "8.11.0";
    }

    public static void setCustomization(ZoomCustomization customization) {
        currentCustomization = customization;
        settings.customization = customization;
    }

    public static boolean isDarkMode() {
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The alternate customization is the one in force in dark mode. */
    public static boolean useAlternateCustomization() {
        return isDarkMode();
    }

    /**
     * Keeps the device key and the face map encryption key and prepares the native session.
     * Reports success when a device key was given.
     */
    public static void initialize(Context context, String deviceKeyIdentifier, String publicFaceMapEncryptionKey, InitializeCallback callback) {
        ZoomSDK.deviceKeyIdentifier = deviceKeyIdentifier;
        ZoomSDK.faceMapEncryptionKey = publicFaceMapEncryptionKey;
        SessionController.prepareNative();
        callback.onCompletion(!TextUtils.isEmpty(deviceKeyIdentifier));
    }
}
