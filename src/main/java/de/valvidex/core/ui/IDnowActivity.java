package de.valvidex.core.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.FinishResponse;
import de.valvidex.ai.websocket.OcrResponse;
import de.valvidex.ai.websocket.RequestFactory;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.ai.websocket.additionalDocument.StartDocumentComponentResponse;
import de.valvidex.ai.websocket.core.Command;
import de.valvidex.ai.websocket.core.WebSocketResponse;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import com.jalvolia.zoom.sdk.ZoomFaceBiometricMetrics;
import com.jalvolia.zoom.sdk.ZoomSDK;
import com.jalvolia.zoom.sdk.ZoomSessionResult;

import de.valvidex.core.capture.CameraConfig;
import de.valvidex.core.capture.CaptureController;
import de.valvidex.core.capture.CaptureManager;
import de.valvidex.core.capture.FrameSize;
import de.valvidex.core.capture.IDnowVideoRenderer;
import de.valvidex.core.data.DataCenter;
import de.valvidex.core.data.DataOption;
import de.valvidex.core.data.DocumentData;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.ServiceListener;
import de.valvidex.core.data.ServiceType;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.FlagStartData;
import de.valvidex.core.jalvolia.ZoomConfig;
import de.valvidex.core.jalvolia.ZoomResultListener;
import de.valvidex.core.jalvolia.ZoomSessionProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.dto.StateChangeStartData;
import de.valvidex.core.dto.StateResponseData;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;
import de.valvidex.core.processing.IDnowTracker;
import de.valvidex.core.processing.StubTracker;
import de.valvidex.core.processing.Tracker;
import de.valvidex.core.services.ClassificationService;
import de.valvidex.core.services.IdentSessionController;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.AbortReasonFragment;
import de.valvidex.core.ui.main.CountrySelectionFragment;
import de.valvidex.core.ui.main.DocumentCaptureFragment;
import de.valvidex.core.ui.main.DocumentScanFragment;
import de.valvidex.core.ui.main.FeedbackFragment;
import de.valvidex.core.ui.main.FieldValidationListener;
import de.valvidex.core.ui.main.FinishedFragment;
import de.valvidex.core.ui.main.IdSelectionFragment;
import de.valvidex.core.ui.main.IntroFragment;
import de.valvidex.core.ui.main.LivenessFragment;
import de.valvidex.core.ui.main.OcrResultFragment;
import de.valvidex.core.ui.main.SelfieCaptureFragment;
import de.valvidex.core.ui.main.SessionTimeoutFragment;
import de.valvidex.core.ui.main.UnsuccessfulFragment;
import de.valvidex.core.ui.main.UserInputFragment;
import de.valvidex.core.ui.main.VideoSelfieInstructionFragment;
import de.valvidex.core.ui.presenters.FeedbackQueuePresenter;
import de.valvidex.core.ui.presenters.ResultPresenter;
import de.valvidex.core.dto.UserInputPrompt;
import de.valvidex.ai.websocket.core.ConfirmMessage;
import de.valvidex.core.ui.viewinterface.FeedbackView;
import de.valvidex.core.ui.viewinterface.ResultView;
import de.valvidex.core.ui.views.ActivityStateHelper;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.LoadingOverlay;
import de.valvidex.core.ui.views.ResultScreenHelper;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.render.BooleanFlags;
import de.valvidex.render.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Host of an identification session. It owns the WebSocket client, the session controller, the
 * camera and the tracker, and turns each state the server announces into the screen for it.
 * Results of the session thread arrive on {@link #uiHandler}: what 1 carries a StateResponseData,
 * what 2 a text to show.
 */
public class IDnowActivity extends NetworkAwareActivity {

    public static final String TAG = IDnowActivity.class.getSimpleName();

    /** Time a shown screen may stay untouched before the timeout screen comes up. */
    public static final long SESSION_TIMEOUT_MILLIS = 5 * 60 * 1000L;

    public Handler uiHandler;
    public NetworkComponent networkComponent;
    public IdentSessionController sessionController;
    public ConnectionCallback connectionCallback;
    public NetworkStateCallback networkCallback;
    public SessionState sessionState;
    public SessionState pendingState;
    /** The state the session was in before the current one. */
    public SessionState previousState;
    public SessionState timeoutData;
    /** The session state the selected document is sent for (manual classification). */
    public SessionState sessionId;
    /** The session state the user input is sent for. */
    public SessionState requestId;
    public AtomicBoolean sessionFlag = new AtomicBoolean(false);
    public AtomicBoolean fragmentType = new AtomicBoolean(false);
    public CaptureManager captureManager;
    public CameraConfig cameraConfig;
    public CaptureController captureController;
    public IDnowVideoRenderer renderer;
    public IDnowIDCardBorder idCardBorder;
    public ActivityStateHelper stateHelper;
    public LoadingOverlay loadingOverlay;
    public ResultScreenHelper resultScreenHelper;
    public ResultPresenter resultPresenter;
    public FeedbackQueuePresenter feedbackPresenter;
    public View idleMonitor;
    public SessionTimer sessionTimer = new SessionTimer(SESSION_TIMEOUT_MILLIS);
    public SessionTimeoutTimer timeoutTimer;
    public Future<?> timer;
    public DocumentType selectedDocumentType;
    public int captureCount;
    public boolean messageFlag;
    public boolean timeoutExtended;
    public boolean timeoutShown;
    public boolean feedbackPending;
    public boolean feedbackReceived;
    public boolean feedbackScreenShown;
    public boolean overlayVisible;
    public boolean promptVisible;
    public boolean trackingSuccessful;
    public boolean trackingStable;
    public boolean securityFeatureCaptured;
    public boolean securityFeaturePending;
    public boolean retrying;
    public boolean captureFailed;
    public boolean uploadFailed;
    public boolean isStopped;
    public boolean finished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idnow_session_activity);
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.identActivity = this;

        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    onSessionResult((StateResponseData<?>) msg.obj);
                } else if (msg.what == 2) {
                    showMessage((String) msg.obj);
                }
            }
        };

        renderer = findViewById(R.id.session_camera_preview);
        idCardBorder = findViewById(R.id.session_card_border);
        idleMonitor = findViewById(R.id.fragment_container);
        loadingOverlay = new LoadingOverlay(
                (ConstraintLayout) findViewById(R.id.session_loading_root),
                (LottieAnimationView) findViewById(R.id.session_loading_animation),
                (ConstraintLayout) findViewById(R.id.session_loading_overlay),
                (LottieAnimationView) findViewById(R.id.session_overlay_animation),
                (TextView) findViewById(R.id.session_overlay_title),
                (TextView) findViewById(R.id.session_overlay_message));
        stateHelper = new ActivityStateHelper(this);
        resultScreenHelper = new ResultScreenHelper(this);
        resultPresenter = new ResultPresenter(new ActivityResultView(this));
        feedbackPresenter = new FeedbackQueuePresenter(new ActivityFeedbackView(this));

        // The session objects, kept in the orchestrator for the services and presenters.
        DataCenter dataCenter = orchestrator.settings;
        Tracker tracker = BooleanFlags.falseFlagAlias ? new StubTracker(dataCenter) : new IDnowTracker(dataCenter);
        ImageProcessor imageProcessor = new ImageProcessor(this);
        captureManager = new CaptureManager(this, renderer, dataCenter);
        cameraConfig = captureManager.cameraParams;
        // A frame kept by the capture ends a manual capture and counts as one more image.
        captureManager.callback = new CaptureManager.CaptureCallback() {
            @Override
            public void onDataReady() {
                captureManager.forceCapture = false;
                SessionImageStore.getInstance().frameCount++;
                // An additional document taken by hand keeps this one frame and sends it.
                if (sessionState == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE) {
                    captureManager.useFrontCamera = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DocumentCaptureFragment capture = DocumentCaptureFragment.findFragment(IDnowActivity.this);
                            if (capture != null) {
                                capture.submitDocument(true);
                            }
                        }
                    });
                }
            }
        };
        captureManager.openCamera(false);
        captureController = new CaptureController(captureManager.cameraController, new FrameSize(cameraConfig.previewWidth, cameraConfig.previewHeight));
        WebSocketClient client = new WebSocketClient(IDnowOrchestrator.config.endpoint);
        networkComponent = client;
        orchestrator.networkTask = client;
        orchestrator.captureManager = cameraConfig;
        orchestrator.processor = tracker;
        orchestrator.cache = imageProcessor;
        tracker.addListener(new TrackingResultListener(this));
        // The tracker follows the document in each grey frame the capture files.
        dataCenter.addListener(ServiceType.PLANE_SERVICE, (ServiceListener) tracker);
        IdentSessionController controller = new IdentSessionController(client, dataCenter, tracker, imageProcessor);
        sessionController = orchestrator.sessionService = controller;
        new Thread(controller, "ident-session").start();

        networkCallback = new NetworkStateCallback(this);
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            connectivity.registerDefaultNetworkCallback(networkCallback);
        }

        if (savedInstanceState == null) {
            if (AppConfig.getInstance().debugMode) {
                IntroFragment.open(this);
            } else {
                continueFlow();
            }
        }
    }

    /** Leaves the intro and opens the session. */
    public void continueFlow() {
        IntroFragment.close(this);
        loadingOverlay.showLoading(this);
        connectWhenSessionRuns();
    }

    /** The session thread drops the server's answers until its handler exists, so the socket connects after that. */
    private void connectWhenSessionRuns() {
        if (IDnowOrchestrator.getInstance().sessionService.handler == null) {
            uiHandler.post(this::connectWhenSessionRuns);
        } else {
            ((WebSocketClient) networkComponent).connect();
        }
    }

    /** Routes a result of the session thread: its response first, then the state it leads to. */
    public void onSessionResult(StateResponseData<?> result) {
        if (result == null || finished) {
            return;
        }
        WebSocketResponse<?> response = result.response;
        if (response != null && (response.getFeedbackMessages() != null || response.getConfirmMessages() != null)) {
            queueFeedback(response);
        }
        if (response instanceof OcrResponse && response.getNextState() == SessionState.OCR_CONFIRMATION) {
            OcrResponse.Data data = ((OcrResponse) response).getData();
            sessionState = SessionState.OCR_CONFIRMATION;
            loadingOverlay.hideLoading();
            OcrResultFragment.show(this, data == null ? null : data.getOcrResults());
            return;
        }
        if (response instanceof StartDocumentComponentResponse) {
            StartDocumentComponentResponse.Data data = ((StartDocumentComponentResponse) response).getData();
            SessionImageStore.getInstance().userInputFields = data == null ? null : data.getUserInputFields();
        }
        if (response instanceof FinishResponse) {
            FinishResponse.Data data = ((FinishResponse) response).getData();
            handleSessionState(data != null && data.isFinished() ? SessionState.FINISHED : SessionState.PROCESS_FAILED);
            return;
        }
        // The result carries the state that was requested; the response names the next one.
        SessionState next = response != null ? response.getNextState() : null;
        if (next != null && next != sessionState) {
            handleSessionState(next);
        }
    }

    /** The server's feedback and confirmation messages are shown in the order they came. */
    public void queueFeedback(WebSocketResponse<?> response) {
        if (response.getFeedbackMessages() != null) {
            for (de.valvidex.ai.websocket.core.Message m : response.getFeedbackMessages()) {
                feedbackPresenter.messageQueue.add(new UserInputPrompt(UserInputPrompt.PromptType.USER_FEEDBACK,
                        m.getTitleKey(), m.getDescriptionKey(), m.getDisplayDuration(), FeedbackQueuePresenter.sequence++));
            }
        }
        if (response.getConfirmMessages() != null) {
            for (ConfirmMessage m : response.getConfirmMessages()) {
                feedbackPresenter.messageQueue.add(new UserInputPrompt(UserInputPrompt.PromptType.USER_CONFIRMATION, m.titleKey,
                        m.descriptionKey, m.rejectKey, m.acceptKey, m.titleParams, m.descriptionParams, FeedbackQueuePresenter.sequence++));
            }
        }
        feedbackPresenter.processQueue(true);
    }

    /** A new state from the server or a screen: remember it, then show and start it. */
    public void handleSessionState(SessionState state) {
        previousState = sessionState;
        sessionState = state;
        // The capture files each frame it keeps under the state it was taken for.
        captureManager.sessionState = state;
        sessionTimer.lastActivity = System.currentTimeMillis();
        // The identification's session timeout (seconds) runs anew in each state.
        Integer timeout = AppConfig.getInstance().minHeight;
        if (timeout != null) {
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
            }
            timeoutTimer = new SessionTimeoutTimer(this, timeout * 1000L, 1000);
            timeoutTimer.start();
        }
        processState(state);
    }

    public void updateSessionState(SessionState state) {
        sessionFlag.set(false);
        handleSessionState(state);
    }

    /** Called from the session thread. */
    public void setState(final SessionState state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleSessionState(state);
            }
        });
    }

    public void processState(SessionState state) {
        pendingState = state;
        showState(state);
    }

    /** Shows the screen of a state and, where no screen has to act first, starts its command. */
    public void showState(SessionState state) {
        if (state == null) {
            return;
        }
        loadingOverlay.hideLoading();
        switch (state) {
            case FRONT_SEGMENTATION:
            case BACK_SEGMENTATION:
            case FRONT_CLASSIFICATION:
            case BACK_CLASSIFICATION:
                loadingOverlay.navigateAfterCheck(this);
                startCommand(state);
                break;
            case FRONT_MANUAL_CLASSIFICATION:
                sessionId = state;
                // The options the server sent with the classification that did not recognise the document.
                ClassificationService classification = (ClassificationService) IDnowOrchestrator.getInstance().sessionService.handlers.get(Command.CLASSIFICATION);
                Map<String, DocumentOption> options = classification.result.options;
                IdSelectionFragment.show(this, options != null ? options : new LinkedHashMap<String, DocumentOption>());
                break;
            case FRONT_TRACKING_CONFIRMATION:
            case BACK_TRACKING_CONFIRMATION:
            case FRONT_DOCUMENT_IMAGE_CAPTURE:
            case BACK_DOCUMENT_IMAGE_CAPTURE:
            case FRONT_OCR:
            case BACK_OCR:
            case FRONT_SECURITY_FEATURE:
            case BACK_SECURITY_FEATURE:
                securityFeaturePending = state == SessionState.FRONT_SECURITY_FEATURE || state == SessionState.BACK_SECURITY_FEATURE;
                securityFeatureCaptured = false;
                // The security feature gets its own scan screen: a scan screen of an earlier state
                // would end its progress at once and close the camera.
                if (securityFeaturePending || DocumentScanFragment.findFragment(this) == null && DocumentCaptureFragment.findFragment(this) == null) {
                    loadingOverlay.navigateAfterCheck(this);
                }
                startCommand(state);
                break;
            case FACE_FRONTAL_IMAGE_VERIFICATION:
                // The selfie is kept from the front camera's frames.
                switchCamera(true);
                captureManager.useFrontCamera = true;
                SelfieCaptureFragment.show(this, 1, state);
                break;
            case SHOW_FACE_COMPARISON_INSTRUCTION:
            case SHOW_LIVENESS_INSTRUCTION:
                SelfieCaptureFragment.show(this, 0, state);
                break;
            case FACE_COMPARISON:
                loadingOverlay.showLoading(this);
                startCommand(state);
                break;
            case FACE_LOOKLEFT_IMAGE_VERIFICATION:
            case FACE_LOOKRIGHT_IMAGE_VERIFICATION:
                // The head turns are streamed from the front camera.
                switchCamera(true);
                captureManager.useFrontCamera = false;
                sessionFlag.set(true);
                fragmentType.set(true);
                LivenessFragment.show(this, state);
                break;
            case FACE_LIVENESS:
            case PROCESSING_DATA:
            case START_DOCUMENT_COMPONENT:
            case SHOW_DOCUMENT_INSTRUCTION:
            case SHOW_FRONT_OCR_INSTRUCTION:
            case SHOW_BACK_OCR_INSTRUCTION:
            case SHOW_FRONT_SECURITY_INSTRUCTION:
            case SHOW_JALVOLIA_INSTRUCTION:
                loadingOverlay.showLoading(this);
                startCommand(state);
                break;
            case JALVOLIA_LIVENESS:
                VideoSelfieInstructionFragment.showIn(this);
                break;
            case SUBMIT_DOCUMENT_DATA_INPUT:
            case SHOW_DOCUMENT_DATA_INPUT:
                requestId = SessionState.SUBMIT_DOCUMENT_DATA_INPUT;
                UserInputFragment.show(this);
                break;
            case ADDITIONAL_DOCUMENT_IMAGE_CAPTURE:
            case DOCUMENT_IMAGE_CONFIRMATION:
                switchCamera(false);
                UserInputFragment.dismiss(this);
                DocumentCaptureFragment.show(this);
                break;
            case FINISHED:
                finished = true;
                releaseResources(this);
                if (AppConfig.getInstance().flashEnabled) {
                    FinishedFragment.launch(this);
                } else {
                    resultPresenter.finishFlow();
                }
                break;
            case PROCESS_FAILED:
                releaseResources(this);
                UnsuccessfulFragment.launch(this, state);
                break;
            default:
                break;
        }
    }

    /** Opens the back ("0") or the front ("1") camera, where it is not the one open. */
    public void switchCamera(boolean front) {
        String facing = front ? "1" : "0";
        if (!facing.equals(captureManager.cameraParams.facing)) {
            captureManager.closeCamera();
            captureManager.cameraParams.facing = captureManager.cameraParams.cameraId = facing;
            captureManager.openCamera(front);
        }
    }

    /** Hands the state to the session thread, which sends the command of that state. */
    public void startCommand(SessionState state) {
        // The tracking confirmation is told the state the session came from.
        boolean tracking = state == SessionState.FRONT_TRACKING_CONFIRMATION || state == SessionState.BACK_TRACKING_CONFIRMATION;
        IDnowOrchestrator.getInstance().sendSessionMessage(tracking ? new StateChangeStartData(state, previousState) : new StartStateData<>(state, null));
    }

    /** The user confirmed (or, with false, asked to redo) what a screen showed. */
    public void proceed(boolean confirmed) {
        setConfirmed(confirmed);
    }

    public void setConfirmed(boolean confirmed) {
        IDnowOrchestrator.getInstance().sendSessionMessage(new FlagStartData(sessionState, confirmed));
    }

    public void finishOcrCheck(boolean confirmed) {
        loadingOverlay.showLoading(this);
        IDnowOrchestrator.getInstance().sendSessionMessage(new FlagStartData(SessionState.OCR_CONFIRMATION, confirmed));
    }

    public void continueAfterInstruction() {
        startCommand(sessionState);
    }

    public void onInstructionConfirmed() {
        startCommand(sessionState);
    }

    /** Manual capture: the next frame is taken whatever the device's motion. */
    public void captureImage() {
        captureCount++;
        captureManager.forceCapture = true;
        // The capture keeps (saves) frames in this mode until the next one is kept.
        captureManager.useFrontCamera = true;
    }

    public void onTouch(View view, MotionEvent event) {
        sessionTimer.lastActivity = System.currentTimeMillis();
        if (captureController != null && event.getAction() == MotionEvent.ACTION_UP) {
            captureController.setMeteringArea(view, event, null);
        }
    }

    public void toggleFlashLight(boolean on) {
        setFlashLight(on);
    }

    public void setFlashLight(boolean on) {
        if (captureManager != null && captureManager.cameraController != null) {
            if (on) {
                captureManager.cameraController.turnOnTorch();
            } else {
                captureManager.cameraController.turnOffFlash();
            }
        }
    }

    public void setCaptureEnabled(boolean enabled) {
        if (captureController != null) {
            captureController.setActive(enabled);
        }
    }

    /** Readies the face liveness module with the licence the resources call brought. */
    public void startVideoSelfie() {
        ZoomSDK.initialize(this, UiHelper.pathPrefix, ZoomConfig.publicKey, new ZoomInitCallback(this));
    }

    public void showMessage(String message) {
        runOnUiThread(new MessageTask(this, message, false));
    }

    public void showTimeout(SessionState state) {
        timeoutData = state;
        timeoutShown = true;
        SessionTimeoutFragment.show(this);
    }

    /** Ends the session as cancelled, telling the server the reason code. */
    public void cancelSession(String code) {
        if (finished) {
            return;
        }
        finished = true;
        WebSocketClient client = (WebSocketClient) networkComponent;
        if (client != null && client.connected) {
            client.sendRequest(RequestFactory.createAbortRequest(client.nextId(), client.url), null);
        }
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.release();
        IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.CANCELLED, code);
        if (orchestrator.resultListener != null) {
            orchestrator.resultListener.onIdentResult(result);
        }
        finish();
    }

    /** The abort screens report to the session: a confirmed abort cancels it. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof AbortPopupFragment) {
            ((AbortPopupFragment) fragment).resultListener = new AbortPopupFragment.AbortResultListener() {
                @Override
                public void onAbortResult(Boolean abort) {
                    AbortPopupFragment.hideAbortPopup(IDnowActivity.this);
                    if (Boolean.TRUE.equals(abort)) {
                        cancelSession(cancelCode());
                    }
                }
            };
        } else if (fragment instanceof AbortReasonFragment) {
            ((AbortReasonFragment) fragment).listener = new AbortReasonFragment.AbortListener() {
                @Override
                public void onAbort() {
                    cancelSession(cancelCode());
                }
            };
        }
    }

    /** The cancel code of the current state, as the server's cancel statistics know it. */
    public String cancelCode() {
        String code = CancelMessages.cancelMessageByState.get(sessionState);
        return code != null ? code : "cancel-other";
    }

    public void sendAction(String code) {
        cancelSession(code);
    }

    /** The user has read an instruction: the session goes on with its command. */
    public void closeFlow() {
        loadingOverlay.showLoading(this);
        startCommand(sessionState);
    }

    /** The selfie is taken: its preview is shown for confirmation. */
    public void goBack() {
        SelfieCaptureFragment.show(this, 2, sessionState);
    }

    @Override
    public void onBackPressed() {
        AbortPopupFragment.showAbortPopup(this);
    }

    @Override
    public void onDestroy() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null && networkCallback != null) {
            try {
                connectivity.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        if (orchestrator.identActivity == this) {
            orchestrator.identActivity = null;
        }
        // What onCreate opened ends with this screen: its camera, its socket and its session thread.
        captureManager.closeCamera();
        ((WebSocketClient) networkComponent).disconnect();
        sessionController.stop();
        super.onDestroy();
    }

    /** Starts the identification again from its first state, keeping the socket. */
    public static void restart(IDnowActivity activity) {
        resetSession(activity);
        activity.handleSessionState(SessionState.START);
    }

    public static void resetSession(IDnowActivity activity) {
        activity.captureCount = 0;
        activity.retrying = false;
        activity.captureFailed = false;
        activity.uploadFailed = false;
        activity.securityFeatureCaptured = false;
        activity.securityFeaturePending = false;
        activity.trackingStable = false;
        activity.feedbackReceived = false;
        activity.feedbackScreenShown = false;
        IDnowOrchestrator.getInstance().stopProcessing();
    }

    public static void releaseResources(IDnowActivity activity) {
        if (activity.timeoutTimer != null) {
            activity.timeoutTimer.cancel();
        }
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.stopProcessing();
        orchestrator.stopCapture();
    }

    public static void setTrackingSuccessful(IDnowActivity activity, boolean successful) {
        activity.trackingStable = successful && activity.trackingSuccessful;
        activity.trackingSuccessful = successful;
    }

    public static boolean isTrackingActive(IDnowActivity activity) {
        SessionState state = activity.sessionState;
        return state == SessionState.FRONT_TRACKING_CONFIRMATION || state == SessionState.BACK_TRACKING_CONFIRMATION
                || state == SessionState.FRONT_OCR || state == SessionState.BACK_OCR
                || state == SessionState.FRONT_SECURITY_FEATURE || state == SessionState.BACK_SECURITY_FEATURE;
    }

    public static void setPromptVisible(IDnowActivity activity, boolean visible) {
        activity.promptVisible = visible;
        activity.overlayVisible = visible;
    }

    public static void setTimeoutExtended(IDnowActivity activity, boolean extended) {
        activity.timeoutExtended = extended;
    }

    /** The option chosen in the option list becomes the value of its user input field. */
    public static void onCountrySelected(IDnowActivity activity, DataOption option) {
        UserInputFragment fragment = UserInputFragment.findInstance(activity);
        if (fragment != null && option.position >= 0 && option.position < fragment.inputFields.size()) {
            DocumentData field = fragment.inputFields.get(option.position);
            field.inputText = option.label;
            field.value = option.value;
            fragment.inputAdapter.notifyItemChanged(option.position);
            new FieldValidationListener(fragment).onDocumentsLoaded(fragment.inputFields);
        }
    }

    /**
     * Runs the face liveness session; its face map and audit trail images go to the session store
     * (session vector, then image and low quality image in turn), from where the liveness command
     * sends them.
     */
    public static void onVideoSelfieReady(final IDnowActivity activity) {
        final ZoomSessionProcessor processor = new ZoomSessionProcessor(activity);
        processor.listener = new ZoomResultListener() {
            @Override
            public void onResult(ZoomSessionResult result) {
                ZoomFaceBiometricMetrics metrics = result.getFaceMetrics();
                List<String> images = metrics.getAuditTrailCompressedBase64();
                List<String> lowQuality = metrics.getLowQualityAuditTrailCompressedBase64();
                String[] auditTrail = new String[6];
                for (int i = 0; i < 3; i++) {
                    auditTrail[2 * i] = i < images.size() ? images.get(i) : "";
                    auditTrail[2 * i + 1] = i < lowQuality.size() ? lowQuality.get(i) : "";
                }
                SessionImageStore.getInstance().language = metrics.getFaceMapBase64();
                SessionImageStore.getInstance().supportedLanguages = auditTrail;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startCommand(SessionState.JALVOLIA_LIVENESS);
                        // The result is handed on: the module's screen closes.
                        processor.callback.succeed();
                        processor.callback = null;
                    }
                });
            }
        };
    }

    public static void showDropdownOptions(IDnowActivity activity, int position, String label, List<DataOption> options) {
        CountrySelectionFragment.show(activity, position, label, options);
    }

    /** Idle time of the shown screen. */
    public static class SessionTimer {
        public long lastActivity = System.currentTimeMillis();
        public final long timeoutMillis;
        public boolean running = true;

        public SessionTimer(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }

        public boolean isExpired() {
            return System.currentTimeMillis() - lastActivity > timeoutMillis;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }

    public static class ActivityFeedbackView implements FeedbackView {
        public final IDnowActivity activity;

        public ActivityFeedbackView(IDnowActivity activity) {
            this.activity = activity;
        }
    }

    public static class ActivityResultView implements ResultView {
        public final IDnowActivity activity;

        public ActivityResultView(IDnowActivity activity) {
            this.activity = activity;
        }
    }

    /** Listener of the option list; the chosen option goes to the user input screen. */
    public static class CountryListener implements CountrySelectionFragment.CountryCallback {
        public final IDnowActivity activity;

        public CountryListener(IDnowActivity activity) {
            this.activity = activity;
        }
    }

    /** Listener of the user input screen. */
    public static class UserInputListener implements UserInputFragment.UserInputListener {
        public final IDnowActivity activity;

        public UserInputListener(IDnowActivity activity) {
            this.activity = activity;
        }
    }
}
