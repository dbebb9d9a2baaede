/*
 * Wraps the Insights analytics library behind static helpers: initInsights configures it from the
 * session's custom-log app key and server URL, sets user properties and begins a manually
 * controlled session, and endSession closes that session. Two static flags hold the shared state:
 * insightsStarted guards one-time setup, and insightsEnabled gates every event call, so the event
 * helpers do nothing until an init succeeds. The label helpers map a SessionState, by ordinal, to
 * fixed event or screen names. Most of them return an empty string for unmatched states, which the
 * event methods then skip.
 */
package de.valvidex.core.util;

import android.content.Context;
import android.text.TextUtils;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowConfig;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.rest.IDnowCustomLogData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.insights.Insights;
import de.valvidex.insights.InsightsConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

// The label helpers below select by the position (ordinal) of the state in SessionState.
public class InsightsTracker {
    /**
     * Guards initInsights so its setup runs once. endSession clears it, so a later initInsights
     * can start again.
     */
    public static boolean insightsStarted;
    /**
     * Gates every event helper; initInsights sets it after configuring the library, and endSession
     * leaves it set.
     */
    public static AtomicBoolean insightsEnabled = new AtomicBoolean(false);

    public static void initInsights(Context context) {
        // insightsStarted becomes true only when configuration succeeds; otherwise this block runs
        // again on every call.
        if (!insightsStarted) {
            IDnowConfig config = IDnowOrchestrator.config;
            // Both the app key and the server URL must be non-empty; TextUtils.isEmpty treats null
            // and "" alike.
            IDnowCustomLogData logData = SessionImageStore.getInstance().customLog;
            if (logData != null && !TextUtils.isEmpty(logData.getAppKey()) &&
                    !TextUtils.isEmpty(logData.getServerURL())) {
                // Called before init with the new configuration, including when an earlier
                // initInsights already set up the shared instance.
                Insights.sharedInstance().halt();

                InsightsConfig insightsConfig = new InsightsConfig(context, logData.getAppKey(), logData.getServerURL());
                insightsConfig.setLoggingEnabled(false);
                // The device id is taken from the configured endpoint value, not from the device.
                insightsConfig.setDeviceId(config.endpoint);
                insightsConfig.enableCrashReporting();
                insightsConfig.setAutoTrackingExceptions(new Class[]{IDnowActivity.class}).setTrackOrientationChanges(true)
                        .setRecordAllThreadsWithCrash().setViewTracking(true).setAutoTrackingUseShortName(true);
                // With manual session control, a session starts only through the beginSession call
                // below and ends only in endSession.
                insightsConfig.enableManualSessionControl();
                insightsConfig.setUpdateSessionTimerDelay(20);
                Insights.sharedInstance().init(insightsConfig);
                insightsEnabled.set(true);
                insightsStarted = true;
            }

            // Read before the enabled check, so clientInfo must be set even when tracking stays
            // disabled.
            final String tenantId = SessionImageStore.getInstance().clientInfo.getShortname();
            // Sets the OS level, the SDK string and the tenant shortname as user properties, and
            // saves them before the session begins below.
            if (insightsEnabled.get()) {
                String os_version = String.valueOf(android.os.Build.VERSION.SDK_INT);
                HashMap<String, String> userData = new HashMap<>();
                Insights.userData.setProperty("OS_Version", os_version);
                Insights.userData.setProperty("SDK", "4.8.0");
                Insights.userData.setProperty("Shortname", tenantId);
                Insights.userData.setUserData(userData);
                Insights.userData.save();
            }

            // The session begins here and updateSession follows immediately; endSession repeats
            // this end-then-update pair.
            if (insightsEnabled.get()) {
                Insights.sharedInstance().sessions()
                        .beginSession();
                Insights.sharedInstance().sessions().updateSession();
            }

            // Goes through recordEvent, so it is recorded only when tracking is enabled.
            recordEvent("Ident Started");
        }
    }

    public static void startEvent(String event) {
        // Does nothing when tracking is disabled or the name is null or empty, which also covers
        // the empty strings returned by the label helpers.
        if (insightsEnabled.get() && !TextUtils.isEmpty(event)) {
            Insights.sharedInstance().events().startEvent(event);
        }
    }

    public static void endEvent(String event) {
        if (insightsEnabled.get() && !TextUtils.isEmpty(event)) {
            Insights.sharedInstance().events().endEvent(event);
        }
    }

    public static void recordEventWithMessage(String event, String message) {
        if (insightsEnabled.get() && !TextUtils.isEmpty(event)) {
            // The message is sent as segmentation under the key "message"; a null message goes
            // into the map as is.
            HashMap<String, Object> segmentation = new HashMap<>();
            segmentation.put("message", message);
            Insights.sharedInstance().events().recordEvent(event, segmentation);
        }
    }

    public static void recordEvent(String event) {
        if (insightsEnabled.get() && !TextUtils.isEmpty(event)) {
            Insights.sharedInstance().events().recordEvent(event);
        }
    }

    public static void endSession() {
        // Ends and updates the session in the same order initInsights began and updated it;
        // without a prior successful init this does nothing.
        if (insightsStarted) {
            Insights.sharedInstance().sessions().endSession();
            Insights.sharedInstance().sessions().updateSession();
            insightsStarted = false;
        }
    }

    /**
     * Ordinals 2 and 9 return the capture or review label for steps 0 and 1. Other steps fall
     * through, so step 3 yields the verifying-results label and step 2 yields "". Ordinals 22 and
     * 23 give that label only for step 3.
     */
    public static String getScreenLabel(SessionState state, int step) {
        // A null state throws NullPointerException at ordinal(). Reordering or inserting
        // SessionState constants shifts ordinals and changes every label below.
        switch (state.ordinal()) {
            case 2:
            case 9:
                if (step == 0) return "TS_Manual_OCR capture Screen";
                else if (step == 1) return "TS_Manual_OCR Image review Screen";
                // fall through to the shared verifying-results check
            case 22:
            case 23:
                if (step == 3) return "TS_Security feature verifying results screen";
                return "";
            case 31:
                return "TS_Front OCR instruction Screen";
            case 32:
                return "TS_Back OCR instruction Screen";
            case 33:
                return "TS_SF instruction Screen";
            case 39:
                return "Additional_Document_Instruction screen shown";
            case 42:
                return "TS_Additional_Document screen";
            case 43:
                return "TS_Additional_Document_Image Preview  screen";
        }
        return "";
    }

    /**
     * Covers the same ordinals as the instruction and additional-document cases of getScreenLabel:
     * 31 to 33, 39, 42 and 43.
     */
    public static String getCancelLabel(SessionState state) {
        switch (state.ordinal()) {
            case 31:
                return "Front_ocr_Cancel button";
            case 32:
                return "Back_ocr_Cancel button";
            case 33:
                return "SF_Cancel button";
            case 39:
                return "Additional_Document_Instruction_Cancel button";
            case 42:
                return "Additional_Document_Cancel button";
            case 43:
                return "Additional_Document_Image_Preview _Cancel button";
        }
        return "";
    }

    /**
     * The started and finished helpers for each stage share one ordinal pair, front first: 2/9,
     * 7/13, 6/12, 3/10 and 8/14.
     */
    public static String getSegmentationStartedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
                return "Front Segmentation started*";
            case 9:
                return "Back Segmentation started*";
        }
        return "";
    }

    public static String getSegmentationFinishedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
                return "Front Segmentation finished*";
            case 9:
                return "Back Segmentation finished*";
        }
        return "";
    }

    public static String getCaptureStartedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 7:
                return "Front Document Image Capture started*";
            case 13:
                return "Back Document Image Capture started*";
        }
        return "";
    }

    public static String getCaptureFinishedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 7:
                return "Front Document Image Capture finished*";
            case 13:
                return "Back Document Image Capture finished*";
        }
        return "";
    }

    /**
     * Tracking confirm uses ordinals 6 and 12, each one below the capture ordinals 7 and 13.
     */
    public static String getTrackingConfirmStartedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 6:
                return "Front Tracking Confirm started*";
            case 12:
                return "Back Tracking Confirm started*";
        }
        return "";
    }

    public static String getTrackingConfirmFinishedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 6:
                return "Front Tracking Confirm finished*";
            case 12:
                return "Back Tracking Confirm finished*";
        }
        return "";
    }

    public static String getClassificationFinishedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 3:
                return "Front Classification finished*";
            case 10:
                return "Back Classification finished*";
        }
        return "";
    }

    public static String getClassificationStartedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 3:
                return "Front Classification started*";
            case 10:
                return "Back Classification started*";
        }
        return "";
    }

    public static String getOcrStartedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 8:
                return "Front OCR started*";
            case 14:
                return "Back OCR started*";
        }
        return "";
    }

    public static String getOcrFinishedLabel(SessionState state) {
        switch (state.ordinal()) {
            case 8:
                return "Front OCR finished*";
            case 14:
                return "Back OCR finished*";
        }

        return "";
    }

    /**
     * Shares ordinals 31 to 33 with getCancelLabel but has no additional-document entries, so 39,
     * 42 and 43 give "" here.
     */
    public static String getReadyButtonLabel(SessionState state) {
        switch (state.ordinal()) {
            case 31:
                return "Front_ocr_Ready Button";
            case 32:
                return "Back_ocr_Ready Button";
            case 33:
                return "SF_Ready Button";
        }
        return "";
    }

    /**
     * Unlike the helpers above, any ordinal other than 2 or 9 returns the additional-document
     * label rather than "", so this never returns an empty string.
     */
    public static String getDocumentScreenLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Capture screen shown";
        }
        return "Additional_Document screen shown";
    }

    public static String getPreviewScreenLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview screen shown";
        }
        return "Additional_Document_Image_Preview screen shown";
    }

    /**
     * Same rule: 2 or 9 pick the manual label, and every other ordinal picks the
     * additional-document one.
     */
    public static String getPreviewRetakeLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview_Retake button";
        }
        return "Additional_Document_Image_Preview _Retake button";
    }

    public static String getPreviewContinueLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Image_Preview_Continue button";
        }
        return "Additional_Document_Image_Preview _Continue button";
    }

    /**
     * Every ordinal outside 2 and 9, even an unrelated state, gets the additional-document capture
     * label.
     */
    public static String getCaptureButtonLabel(SessionState state) {
        switch (state.ordinal()) {
            case 2:
            case 9:
                return "Manual_OCR_Capture_Capture button";
        }
        return "Additional_Document_Capture button";
    }
}
