package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.UUID;

/**
 * The host of a face liveness session. It owns the session controller, hands the session result
 * to the face map processor and ends with the processor's answer.
 */
public class ZoomActivity extends Activity {
    public static final String EXTRA_PROCESSOR = "zoomFaceMapProcessor";

    public SessionController sessionController;
    public ZoomFaceMapProcessor processor;
    public String sessionToken;
    public RelativeLayout sessionLayout;
    public View backgroundView;
    public ZoomSessionView sessionView;
    public ZoomSessionResult lastResult;
    public boolean resultDelivered = false;
    public ResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        processor = (ZoomFaceMapProcessor) ParcelableObjectStore.retrieveObject(getIntent().getIntExtra(EXTRA_PROCESSOR, 0));
        sessionToken = UUID.randomUUID().toString();

        sessionLayout = new RelativeLayout(this);
        sessionLayout.setId(R.id.zoomSessionLayout);
        setContentView(sessionLayout);
        // The cover over the camera view until the session shows its capture screen.
        backgroundView = new View(this);
        backgroundView.setBackgroundColor(Color.WHITE);

        try {
            sessionController = SessionController.getInstance(this);
        } catch (Throwable t) {
            ErrorLogger.logException(t);
            finishWithStatus(ZoomSessionStatus.SESSION_UNSUCCESSFUL);
            return;
        }

        // The camera view: the fallback (legacy camera) view, which hands its frames to
        // processFrame. The other views' device checks rest on the module's hidden strings.
        try {
            sessionView = ZoomSessionView.create(sessionLayout, this, true);
            sessionView.attachTo(sessionController);
        } catch (Throwable t) {
            onCameraError(t.getMessage());
        }
        sessionLayout.addView(backgroundView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The session screen: it begins the processing session and follows the frames' results.
        getFragmentManager().beginTransaction().add(R.id.zoomSessionLayout, new ZoomFaceFragment()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sessionView != null) {
            sessionView.start2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sessionView != null) {
            sessionView.release2();
        }
        if (isFinishing()) {
            SessionController.shutDown();
        }
    }

    @Override
    public void onBackPressed() {
        exitSession(false);
    }

    /** The first face was seen: the capture screen replaces the intro. */
    public void showCaptureUi() {
        backgroundView.setAlpha(0f);
    }

    /**
     * The session is over: the result goes to the processor, which answers through the callback
     * while the session waits.
     */
    public void showResults(boolean success, ZoomFaceBiometricMetrics metrics) {
        metrics.faceMap = ZoomNative.getFaceMap();
        metrics.auditTrail.addAll(ZoomNative.getCapturedImages());
        metrics.lowQualityAuditTrail.addAll(ZoomNative.getLowQualityCapturedImages());
        resultFragment = ResultFragment.newInstance(false);
        getFragmentManager().beginTransaction().replace(R.id.zoomSessionLayout, resultFragment).commitAllowingStateLoss();
        deliverResult(new ZoomSessionResult(success ? ZoomSessionStatus.SESSION_COMPLETED_SUCCESSFULLY : ZoomSessionStatus.SESSION_UNSUCCESSFUL, metrics, SessionController.sessionId));
    }

    /** The session timed out before a face map was made: the retry screen offers another try. */
    public void showRetryScreen() {
        RetryScreenFragment retryScreen = new RetryScreenFragment();
        Bundle args = new Bundle();
        args.putBoolean("zoomTimeout", true);
        retryScreen.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.zoomSessionLayout, retryScreen).commitAllowingStateLoss();
    }

    /** The user is ready again: a new session screen begins a new processing session. */
    public void finishRetry() {
        getFragmentManager().beginTransaction().replace(R.id.zoomSessionLayout, new ZoomFaceFragment()).commitAllowingStateLoss();
    }

    /** The version warning was dismissed: the session goes on, or ends as cancelled. */
    public void closeVersionWarning(boolean proceed) {
        if (proceed) {
            continueFromVersionWarning();
        } else {
            exitSession(false);
        }
    }

    public void continueFromVersionWarning() {
        finishRetry();
    }

    /** The user left the session. */
    public void exitSession(boolean timedOut) {
        finishWithStatus(timedOut ? ZoomSessionStatus.TIMEOUT : ZoomSessionStatus.USER_CANCELLED);
    }

    public void onSessionError() {
        finishWithStatus(ZoomSessionStatus.SESSION_UNSUCCESSFUL);
    }

    public void onCameraError(String message) {
        ErrorLogger.logError(new Throwable(message));
        finishWithStatus(ZoomSessionStatus.CAMERA_ERROR);
    }

    public void showError(String message) {
        onCameraError(message);
    }

    /** The processor sent no answer in time: a session whose result it holds ends unanswered. */
    public void handleTimeout() {
        if (resultDelivered) {
            endSession(false, RESULT_CANCELED);
        } else {
            finishWithStatus(ZoomSessionStatus.TIMEOUT);
        }
    }

    public void finishWithTimeout(boolean timedOut) {
        exitSession(timedOut);
    }

    public void finishWithStatus(ZoomSessionStatus status) {
        deliverResult(new ZoomSessionResult(status, new ZoomFaceBiometricMetrics(), SessionController.sessionId));
    }

    /** Each session hands one result to the processor; without a processor the session ends. */
    public void deliverResult(ZoomSessionResult result) {
        if (resultDelivered) {
            return;
        }
        resultDelivered = true;
        lastResult = result;
        if (sessionController != null) {
            sessionController.stopSession();
        }
        if (processor == null) {
            finish();
            return;
        }
        processor.processZoomSessionResultWhileZoomWaits(result, new ZoomFaceMapResultCallback() {
            @Override
            public void succeed() {
                endSession(true, RESULT_OK);
            }

            @Override
            public void cancel() {
                endSession(false, RESULT_CANCELED);
            }
        });
    }

    /** The processor's answer: the result screen shows it, if it is up, before the session ends. */
    public void endSession(final boolean success, final int resultCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setResult(resultCode);
                if (resultFragment == null || !resultFragment.isAdded()) {
                    finish();
                    return;
                }
                resultFragment.showResult(success, new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
}
