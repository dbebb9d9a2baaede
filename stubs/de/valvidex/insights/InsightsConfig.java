// Stand-in for the analytics library's configuration (de.valvidex.insights.InsightsConfig), which is
// not in the tree and not served. Holds the settings the SDK passes; nothing is sent anywhere.
package de.valvidex.insights;

import android.content.Context;

public class InsightsConfig {

    public final Context context;
    public final String appKey;
    public final String serverURL;
    public boolean loggingEnabled;
    public String deviceId;
    public boolean crashReporting;
    public Class<?>[] autoTrackingExceptions;
    public boolean trackOrientationChanges;
    public boolean recordAllThreadsWithCrash;
    public boolean viewTracking;
    public boolean autoTrackingUseShortName;
    public boolean manualSessionControl;
    public int updateSessionTimerDelay;

    public InsightsConfig(Context context, String appKey, String serverURL) {
        this.context = context;
        this.appKey = appKey;
        this.serverURL = serverURL;
    }

    public InsightsConfig setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
        return this;
    }

    public InsightsConfig setDeviceId(String id) {
        deviceId = id;
        return this;
    }

    public InsightsConfig enableCrashReporting() {
        crashReporting = true;
        return this;
    }

    public InsightsConfig setAutoTrackingExceptions(Class<?>[] exceptions) {
        autoTrackingExceptions = exceptions;
        return this;
    }

    public InsightsConfig setTrackOrientationChanges(boolean track) {
        trackOrientationChanges = track;
        return this;
    }

    public InsightsConfig setRecordAllThreadsWithCrash() {
        recordAllThreadsWithCrash = true;
        return this;
    }

    public InsightsConfig setViewTracking(boolean enabled) {
        viewTracking = enabled;
        return this;
    }

    public InsightsConfig setAutoTrackingUseShortName(boolean enabled) {
        autoTrackingUseShortName = enabled;
        return this;
    }

    public InsightsConfig enableManualSessionControl() {
        manualSessionControl = true;
        return this;
    }

    public InsightsConfig setUpdateSessionTimerDelay(int seconds) {
        updateSessionTimerDelay = seconds;
        return this;
    }
}
