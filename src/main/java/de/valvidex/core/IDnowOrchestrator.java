/*
 * Holds the state of one ident run in a lazily created singleton: config, application context,
 * listener, fetched client info and settings, and the session, tracker and socket objects that
 * release tears down. initialize must run before startIdent, because config and appContext are
 * static and are read by requests and result messages. applyLanguage and requestResources fetch
 * text resources, and that reply ends in startIdentActivity or font downloads. RequestCallback is
 * the base for the request callbacks; it turns a failed request into an ERROR result after
 * releasing resources.
 */
package de.valvidex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Keep;

import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowResourcesRequest;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.ResultCallback;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.services.IdentSessionController;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.consent.IDnowPrivacyActivity;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.ResourceIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.ResponseBody;

public class IDnowOrchestrator {
    /**
     * Static, so one config is shared across the process; initialize sets it and startIdent writes
     * the transaction number into its endpoint.
     */
    public static IDnowConfig config;
    /**
     * volatile, so the double-checked getInstance hands other threads a fully built instance.
     */
    public static volatile IDnowOrchestrator instance;
    /**
     * The application context rather than the activity, so holding it statically does not keep the
     * activity alive.
     */
    public static Context appContext;
    public DataCenter settings = new DataCenter();
    public CameraConfig captureManager;
    /**
     * Passed as "key_data" to whichever screen startIdentActivity launches, and used as the path
     * for font downloads in ResourcesCallback.
     */
    public String key;
    public boolean autoIdent;
    public Activity activity;
    public IdentSessionController sessionService;
    public ImageProcessor cache;
    public IDnowActivity identActivity;
    public Tracker processor;
    public NetworkComponent networkTask;
    /**
     * 0 means configured language, 1 device language, and 2 (or any other value) English;
     * ResourcesCallback reads it to pick the next retry.
     */
    public int languageMode;

    /**
     * Guards startIdentActivity so it launches only one screen until something resets it, as
     * ClientInfoCallback does for auto-ident.
     */
    public boolean activityStarted;
    public IDnowSDK.IDnowResultListener resultListener;
    public IDnowClientInfo clientInfo;
    public String shortName;
    public int status = 0;

    /**
     * Non-static, so onFailure reaches this orchestrator's release and resultListener; subclasses
     * are built with orchestrator.super().
     */
    public abstract class RequestCallback<T> implements ResultCallback<T> {

        public void onFailure() {
            IDnowResult result = new IDnowResult(
              IDnowResult.IDnowStatusCode.ERROR,
              appContext.getResources().getString(ResourceIds.requestFailureMessage)
            );
            // Release runs before the listener is told, so the caller gets the result only after
            // the socket, tracker and session are torn down.
            IDnowOrchestrator.this.release();
            IDnowOrchestrator.this.resultListener.onIdentResult(result);
            identActivity = null;
        }
    }

    public IDnowOrchestrator() {
        // Rejects direct construction once the singleton exists; getInstance is the intended way
        // to build it.
        if (UiHelper.isNotNull(instance)) {
            throw new RuntimeException("Use the getInstance method to get the instance of Orchestrator");
        }
    }

    // 0: configured language, 1: device language, otherwise English
    public static void applyLanguage(IDnowOrchestrator orchestrator, int languageMode, String token) {
        // Stored before the request, so ResourcesCallback can tell which attempt a short reply
        // belongs to.
        orchestrator.languageMode = languageMode;
        // If config.language is null, requestResources falls back to the device language, so mode
        // 0 then behaves like mode 1.
        if (languageMode == 0) {
            String message = "USE CUSTOM LANGUAGE >> " + config.language;
            orchestrator.requestResources(config.language, token);
        } else if (languageMode == 1) {
            String message = "USE DEVICE LANGUAGE >> " + Locale.getDefault().getLanguage();
            orchestrator.requestResources(Locale.getDefault().getLanguage(), token);
        } else {
            // Final fallback for any mode other than 0 or 1.
            orchestrator.requestResources("en", token);
        }
    }

    /**
     * The caller always gets the localized start-failure text; message reaches only the insights
     * event.
     */
    public static void reportStartFailure(IDnowOrchestrator orchestrator, String message) {
        orchestrator.resultListener.onIdentResult(new IDnowResult(
          IDnowResult.IDnowStatusCode.ERROR,
          appContext.getResources().getString(ResourceIds.identStartFailureMessage)
        ));
        CancelMessages.onStart();
        InsightsTracker.recordEventWithMessage("Ident Start Failure", message);
    }

    public static boolean setAutoIdent(IDnowOrchestrator orchestrator, boolean autoIdent) {
        orchestrator.autoIdent = autoIdent;
        return autoIdent;
    }

    @Keep
    public static IDnowOrchestrator getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the first check from building two
        // instances.
        if (UiHelper.isNull(instance)) {
            synchronized (IDnowOrchestrator.class) {
                if (UiHelper.isNull(instance)) {
                    instance = new IDnowOrchestrator();
                }
            }
        }
        return instance;
    }

    @Keep
    public void initialize(Activity activity, IDnowConfig config) {
        // Checked before any state is touched, so a null config leaves the orchestrator unchanged.
        if (config == null) {
            throw new RuntimeException("config is NOT optional!!");
        }
        this.activity = activity;
        IDnowOrchestrator.config = config;
        // Stored statically and read later by every result message that looks up localized text.
        appContext = activity.getApplicationContext();
        IDnowOrchestrator.config = config;
        // Without servers of the caller's own, those the app's settings name serve every token.
        ServerEnvironment server = config.interceptors.isEmpty() ? ServerEnvironment.fromSettings(appContext) : null;
        // A second initialize with the same config finds the list no longer empty, so the settings
        // server is not added twice.
        if (server != null) {
            config.interceptors.add(server);
        }
    }

    public void stopSession() {
        if (sessionService != null) {
            sessionService.stopServices();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public CameraConfig getCaptureManager() {
        return captureManager;
    }

    /**
     * Stops only the securityService's session and leaves the other services running, unlike
     * stopSession.
     */
    public void stopCapture() {
        if (sessionService != null) {
            sessionService.securityService.stopSession();
        }
    }

    /**
     * Tears down the socket, then the tracker, then the session service, nulling each one, so a
     * second call does nothing; the cast requires networkTask to be a WebSocketClient.
     */
    public void release() {
        if (networkTask != null) {
            ((WebSocketClient) networkTask).disconnect();
            networkTask = null;
        }

        if (processor != null) {
            processor.clearTarget();
            processor.clearListeners();
            processor = null;
        }

        if (sessionService != null) {
            sessionService.stopServices();
            sessionService = null;
        }
    }

    /**
     * Clears only the tracker's target; the tracker and its listeners stay, unlike in release.
     */
    public void stopProcessing() {
        if (processor != null) {
            processor.clearTarget();
        }
    }

    /**
     * Posts the state to the session's handler as a message with what = 2; nothing is sent when
     * there is no session or no handler.
     */
    public void sendSessionMessage(StartStateData message) {
        if (sessionService != null) {
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = message;
            Handler handler = sessionService.handler;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * token is the language code, and null means the device language; e.g. null on a German device
     * sends "de". tag goes into the request and into ResourcesCallback for retries.
     */
    public final void requestResources(String token, String tag) {
        String lang = UiHelper.isNull(token) ? Locale.getDefault().getLanguage() : token;
        IDnowResourcesRequest request = new IDnowResourcesRequest(tag, lang);
        ResourcesCallback callback = new ResourcesCallback(this, tag);
        UiHelper.enqueueCall(ServerEnvironment.getCustomizationInterface().getResources(request), callback);
    }

    /**
     * Writes the body to filesDir/<url>.otf and returns whether every byte was written.
     */
    public final boolean saveFontFile(ResponseBody body, String url) {
        try {
            File filesDir = appContext.getFilesDir();
            File font = new File(filesDir, "/" + url + ".otf");
            // Rejects names that resolve outside filesDir; e.g. url "../x" resolves into
            // filesDir's parent, so the method returns false before opening anything.
            if (!font.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
                return false;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // 4 KB buffer; each pass writes only the count actually read, so a short final
                // read adds no leftover bytes.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(font);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    public NetworkComponent getNetworkTask() {
        return networkTask;
    }

    /**
     * Does nothing while activityStarted is true. When autoCapture is set, the consent screen
     * opens and also receives the client info; otherwise the ident screen opens directly. Both use
     * request code 0.
     */
    public final void startIdentActivity() {
        if (!(activityStarted)) {
            if (AppConfig.getInstance().autoCapture) {
                IDnowClientInfo info = this.clientInfo;
                String key = this.key;
                Intent intent = new Intent(this.activity, IDnowPrivacyActivity.class);
                intent.putExtra("info_data", info);
                intent.putExtra("key_data", key);
                this.activity.startActivityForResult(intent, 0);
            } else {
                String key = this.key;
                Intent intent = new Intent(this.activity, IDnowActivity.class);
                intent.putExtra("key_data", key);
                this.activity.startActivityForResult(intent, 0);
            }
            // Set after launching, so later calls start nothing until the flag is reset.
            activityStarted = true;
        }
    }
}
