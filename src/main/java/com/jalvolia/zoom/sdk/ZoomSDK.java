package com.jalvolia.zoom.sdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Entry point of the face liveness SDK: initialization, version and the customization in force.
 */
public final class ZoomSDK {
    public static ZoomCustomization currentCustomization = new ZoomCustomization();
    public static final Settings settings = new Settings();
    public static String deviceKeyIdentifier;
    public static String faceMapEncryptionKey;

    public static final class Settings {
        public ZoomCustomization customization = currentCustomization;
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
