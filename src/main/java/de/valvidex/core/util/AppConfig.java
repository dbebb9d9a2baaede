/*
 * Holds SDK configuration in one lazily created, process-wide instance. Its boxed fields stay null
 * until set, so getters can tell unset values apart.
 */
package de.valvidex.core.util;

import de.valvidex.core.data.easyrs.UiHelper;

/**
 * App configuration
 */
public class AppConfig {

    public static AppConfig instance;
    public static String sdkVersion;
    public Boolean autoCapture;
    public Integer threshold;
    public Boolean flashEnabled;
    public Integer quality;
    public Integer maxWidth;
    public Integer minWidth;
    public Integer minHeight;
    public Boolean sound;
    public Boolean vibrate;
    public Integer retryCount;
    public int timeoutSeconds;
    public Boolean livenessEnabled;
    public Boolean skipIntro;
    public Boolean debugMode;
    public Boolean offlineMode;
    public Boolean trackingEnabled;

    public static AppConfig getInstance() {
        // Locks on the class so that concurrent first calls create only one instance.
        synchronized (AppConfig.class) {
            if (UiHelper.isNull(instance)) {
                instance = new AppConfig();
            }
        }
        return instance;
    }

    /**
     * An unset quality reads as 25 and an unset threshold as 70; no other field has a default
     * here.
     */
    public Integer getQuality() {
        return this.quality == null ? Integer.valueOf(25) : this.quality;
    }

    public Integer getThreshold() {
        return this.threshold == null ? Integer.valueOf(70) : this.threshold;
    }

}
