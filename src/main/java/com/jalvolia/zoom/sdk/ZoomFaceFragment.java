/*
 * Runs the face-capture screen inside a ZoomActivity. onCreateView inflates the layout and sizes
 * the logo to the screen width and aspect ratio. It then registers a SessionListener with the
 * activity's SessionController and schedules the processing start and the intro fade animations on
 * handlers. Processing callbacks go through SessionListener into onZoomStateChanged, which drives
 * the oval and feedback view, or into the success and failure paths, which report through
 * finishSession and ask the activity for the next screen. The flags started, finished,
 * taskRunning, holdSteady and paused are shared by these callbacks and make one-time steps run
 * once, while two one-permit semaphores let callers wait for the telemetry task and the oval
 * fade-out.
 */
package com.jalvolia.zoom.sdk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalvolia.zoom.sdk.Telemetry.ZoomResultType;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * View logic is implemented here.
 */
public final class ZoomFaceFragment extends Fragment implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, Runnable {

    public BaseOverlayView zoomOval;
    public ImageView backButton;
    public TextView authReasonText;
    public View instructionsBackground;
    public FeedbackView progressBar;
    public LinearLayout logoContainer;
    public ImageView logoImage;
    public TextView logoText;
    public FrameLayout transitionView;

    /**
     * Starts at 30, but onCreateView sets it to 12 before applying it as the logo container's
     * bottom padding.
     */
    public int bottomPadding = 30;

    public SessionListener sessionListener;

    /**
     * finishSession acquires this before starting FinishTask, and the task releases it when its
     * report returns, so waitForCameraRelease waits for a running report.
     */
    public Semaphore cameraSemaphore;
    /**
     * prepareTransition takes the permit, and the oval's fade-out callback gives it back, so
     * waitForTransition can wait for the fade to end.
     */
    public Semaphore transitionSemaphore;

    /**
     * mainHandler posts to the main looper, and delayHandler binds to the thread that runs
     * onCreateView; onPause clears both.
     */
    public Handler mainHandler;
    public Handler delayHandler;

    /**
     * Set by onPause; it stops the later steps of onResultReady and the delayed logo placement.
     */
    public boolean paused = false;
    /**
     * Becomes true on the first result whose face status is not FACE_NOT_FOUND; finishSession,
     * hold-steady display and the cancel animations all require it.
     */
    public boolean started = false;
    /**
     * Once true, finishSession returns at once, so only one result is reported unless
     * onSessionSuccess clears it first.
     */
    public boolean taskRunning;

    /**
     * True while the session timeout is running: set when onResultReady starts the timeout,
     * cleared when onProcessingStarted stops it.
     */
    public boolean finished = false;
    /**
     * Guards onGlobalLayout, because the listener stays registered and global layout fires many
     * times.
     */
    public boolean layoutDone = false;

    /**
     * The ProcessingResult of the previous callback; onResultReady compares against it to detect a
     * state change.
     */
    public ProcessingResult lastZoomState = null;
    public boolean holdSteady = false;

    /**
     * 12 dp in pixels; the logo placement shifts it left by one to double it.
     */
    public final int marginPx = (int) AppUtils.dpToPx(12);

    /**
     * Created only when text pulsing is enabled, so it stays null otherwise and onPause checks for
     * that.
     */
    public Handler pulseHandler;
    /**
     * Makes the logo text fade in at most once after the intro resets it.
     */
    public boolean feedbackShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Resets the session flags and makes both semaphores with one permit, so each acquire
        // holds off other waiters until the matching release.
        super.onCreate(savedInstanceState);

        started = false;
        taskRunning = false;
        finished = false;

        cameraSemaphore = new Semaphore(1);
        transitionSemaphore = new Semaphore(1);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        // On exit the fragment fades from alpha 1 to 0 over 400 ms; entering uses the default
        // animator.
        if (!enter) {
            return ObjectAnimator.ofFloat(null, "alpha", 1f, 0f).setDuration(400);
        }

        return super.onCreateAnimator(transit, enter, nextAnim);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a ZoomActivity holding a SessionController, the bare layout is returned: no
        // listener is registered, no views are bound and nothing is scheduled.
        Context context = (ZoomActivity) getActivity();

        View content = inflater.inflate(R.layout.zoom_fragment, container, false);

        //Activity is ZoomActivity.
        ZoomActivity zoomSessionActivity = (ZoomActivity)getActivity();

        SessionController sessionController = null;
        if (zoomSessionActivity != null) {
            sessionController = zoomSessionActivity.sessionController;
        }
        if (sessionController == null) {
            return content;
        }

        sessionListener = new SessionListener();
        sessionController.addProcessingListener(sessionListener);

        logoContainer = content.findViewById(R.id.zoomLogoContainer);

        logoImage = content.findViewById(R.id.zoomLogo);

        logoImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_internal_logo));

        logoText = content.findViewById(R.id.zoomLogoText);

        String packageName = context.getPackageName();

        //Scale relative to a 16:9 aspect ratio.
        float aspectRatio = ScreenUtils.getScreenAspectRatio();
        // Scale grows with the aspect ratio relative to 16:9 and with the screen width relative to
        // 340 dp. A screen exactly 340 dp wide at 16:9 gives scale 1, so the logo height is 40 dp
        // times sizeRatio; the same width at aspect ratio 2.0 gives 1.125.
        float widthScale = aspectRatio / 1.7777778f;
        float screenWidthInDp = (float)Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340);

        float scale = screenWidthInDp * widthScale;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        (int)(AppUtils.dpToPx(40) * ZoomSDK.config.sizeConfig.sizeRatio * scale));

        logoImage.setLayoutParams(params);

        bottomPadding = 12;

        //Section for actual logo.
        logoText.setVisibility(View.VISIBLE);
        // With scale 1 and sizeRatio 1 the label is 8 units tall (setTextSize uses sp by default).
        logoText.setTextSize(8 * ZoomSDK.config.sizeConfig.sizeRatio * scale);

        // The label depends on whether the app's package name contains a specific string;
        // otherwise " 64-bit" is added when the reported primary ABI is arm64-v8a.
        if (packageName.contains("com.jalvolia.zoomlogin")) {
            logoText.setText("ZoOm Login v8.11.0");
        } else {
            logoText.setText("v8.11.0" + (Build.CPU_ABI.equals("arm64-v8a") ? " 64-bit" : ""));
        }

        logoContainer.setPadding(0, 0, 0, bottomPadding);

        //Views.
        zoomOval = content.findViewById(R.id.zoomOval);
        instructionsBackground = content.findViewById(R.id.instructionsBackground);

        backButton = content.findViewById(R.id.zoomBackButton);
        authReasonText = content.findViewById(R.id.authReasonText);
        progressBar = content.findViewById(R.id.zoomProgressBar);
        progressBar.setupViews();

        //Set margins.
        if(progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            RelativeLayout.LayoutParams progressBarLayoutParams = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
            int topMargin = ZoomSDK.config.layoutConfig.topMargin == -1 ? 0 : (int)AppUtils.dpToPx(ZoomSDK.config.layoutConfig.topMargin);
            if(ZoomSDK.config.layoutConfig.topMargin == -1) {
                progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            progressBarLayoutParams.setMargins(0, topMargin, 0, 0);
            progressBar.requestLayout();
        }

        //Apply font.
        authReasonText.setTypeface(ZoomFonts.regularFont);

        //Apply user created theme colors.
        ZoomThemeHelper.applyForegroundTextColor(authReasonText);

        transitionView = content.findViewById(R.id.transitionView);
        ZoomThemeHelper.applyViewBackgroundResource(transitionView);

        mainHandler = new Handler(Looper.getMainLooper());
        delayHandler = new Handler();

        paused = false;

        // Cast to ZoomSessionActivity so the delayed runnable below can read its sessionToken.
        ZoomSessionActivity zoomActivity = (ZoomSessionActivity)getActivity();

        //Begin the processing session after a short delay.
        mainHandler.postDelayed(new FragmentRunnable(this) {
            // Runs 20 ms later on the main looper. A false return from beginProcessingSession ends
            // the session through onSessionError; if the activity is gone by then, nothing
            // happens.
            @Override
            public void execute() {
                ZoomActivity zoomSessionActivityInner = (ZoomActivity) getActivity();

                SessionController controller = null;
                if (zoomSessionActivityInner != null) {
                    controller = zoomSessionActivityInner.sessionController;
                }

                if (controller != null && !controller.beginProcessingSession(context, zoomActivity.sessionToken)) {
                    //End session and error.
                    ZoomActivity errorActivity = (ZoomActivity) getActivity();
                    if(errorActivity != null) {
                        errorActivity.onSessionError();
                    }
                }
            }
        }, 20);

        backButton.setEnabled(true);

        // The custom image is loaded only when the button is not DISABLED; CUSTOM still loads it
        // even though the switch below hides the button.
        if (ZoomSDK.config.cancelButton.buttonLocation != ZoomCancelButtonCustomization.ButtonLocation.DISABLED) {
            backButton.setImageDrawable(ContextCompat.getDrawable(context, ZoomThemeHelper.getCustomImage()));
        }

        // TOP_LEFT keeps the layout's start alignment, TOP_RIGHT swaps it for end alignment, and
        // DISABLED and CUSTOM hide the button.
        switch (ZoomSDK.config.cancelButton.buttonLocation) {
            case TOP_LEFT:
                break;
            case TOP_RIGHT:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                backButton.setLayoutParams(layoutParams);
                break;
            case DISABLED:
            case CUSTOM:
                backButton.setVisibility(View.GONE);
                break;
        }

        // The first global layout gives the button its scaled size; the touch listener handles
        // press feedback and cancelling.
        backButton.getViewTreeObserver().addOnGlobalLayoutListener(this);
        backButton.setOnTouchListener(this);

        // The intro runs after 750 ms, or after 1000 ms with skipIntro.
        int delay = 750;

        if(ZoomSDK.config.skipIntro) {
            delay = 1000;
        }

        // With skipIntro the oval is shown at once and the cover is transparent; otherwise the
        // oval is hidden by alpha and the cover stays opaque until the delayed fade below.
        if(ZoomSDK.config.skipIntro) {
            zoomOval.setVisibility(View.VISIBLE);
            zoomOval.setAlpha(1.0f);
            transitionView.setAlpha(0.0f);
        } else {
            zoomOval.setAlpha(0.0f);
            ZoomThemeHelper.applyViewBackgroundResource(transitionView);
            transitionView.setAlpha(1.0f);
        }

        backButton.setAlpha(0.0f);

        new Handler().postDelayed(new FragmentRunnable(this) {
            @Override
            public void execute() {
                // Fades the oval in over 200 ms and the cover out over 300 ms, and starts the
                // feedback fade-in 50 ms later.
                zoomOval.setVisibility(View.VISIBLE);
                progressBar.postDelayed(new FeedbackFadeInRunnable(progressBar), 50);
                zoomOval.animate().alpha(1.0f).setDuration(200).start();
                transitionView.animate().alpha(0.0f).setDuration(300).start();

                // The button only fades in when it has a top position; DISABLED and CUSTOM stay
                // hidden.
                if (ZoomSDK.config.cancelButton.buttonLocation == ZoomCancelButtonCustomization.ButtonLocation.TOP_LEFT
                        || ZoomSDK.config.cancelButton.buttonLocation == ZoomCancelButtonCustomization.ButtonLocation.TOP_RIGHT) {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.animate().alpha(1.0f).setDuration(750).setStartDelay(50);
                }

                ZoomActivity activity = (ZoomActivity) getActivity();

                // getActivity returns null once the fragment is detached, so the remaining
                // animations are skipped.
                if (activity == null) {
                    // invalid reference
                    return;
                }

                activity.backgroundView.animate().alpha(0.0f).setDuration(750).setStartDelay(0);

                // Unless paused, places the logo 500 ms later. With oval width 600, height 800,
                // logo height 100 and margin 36 px: minY = 528 and targetY = 628, so the logo goes
                // to 628. With oval height 650, targetY = 478 < 528, so it goes to 528 - 100 =
                // 428. When targetY ≥ minY but the aspect ratio is under 1.4, it goes to 528 + 100
                // / 1.5 ≈ 594.7.
                mainHandler.postDelayed(new FragmentRunnable(ZoomFaceFragment.this) {
                    @Override
                    public void execute() {
                        if (!paused) {
                            logoContainer.setAlpha(0f);
                            logoContainer.setVisibility(View.VISIBLE);
                            logoText.setAlpha(0f);
                            feedbackShown = false;
                            zoomOval.setAnimating(false);

                            int minY = zoomOval.getOvalWidth() - (marginPx << 1);
                            int targetY = zoomOval.getOvalHeight() - logoContainer.getHeight() - (marginPx << 1);

                            if (targetY < minY) {
                                logoContainer.animate().alpha(1f).y(minY - logoContainer.getHeight()).setDuration(500);
                            } else if (ScreenUtils.getScreenAspectRatio() < 1.4) {
                                logoContainer.animate().alpha(1f).y((float) minY + (float) (logoContainer.getHeight() / 1.5)).setDuration(500);
                            } else {
                                logoContainer.animate().alpha(1f).y(targetY).setDuration(500);
                            }
                        }
                    }
                }, 500);

                mainHandler.postDelayed(new FragmentRunnable(ZoomFaceFragment.this) {
                    @Override
                    public void execute() {
                    }
                }, 1400);
            }
        }, delay);

        // With runOnLoad, run() executes on the UI thread, resetting the button image and showing
        // the oval.
        if(ZoomSDK.runOnLoad) {
            ZoomActivity activity = (ZoomActivity) getActivity();

            if(activity != null) {
                activity.runOnUiThread(this);
            }
        }

        return content;
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onGlobalLayout() {
        // Sizes the button with the same scale as the logo in onCreateView: a 40 dp square with 10
        // dp margins and padding, each multiplied by scale and sizeRatio.
        if(!layoutDone) {
            layoutDone = true;
            float aspectRatio = ScreenUtils.getScreenAspectRatio();
            float aspectScale = aspectRatio / 1.7777778f; //16:9
            float screenWidthInDp = (float) Resources.getSystem().getDisplayMetrics().widthPixels / AppUtils.dpToPx(340);

            float scale = screenWidthInDp * aspectScale;
            float sizeRatio = ZoomSDK.config.sizeConfig.sizeRatio;

            int btnSize = (int)(AppUtils.dpToPx(40) * sizeRatio * scale);
            int btnMargin = (int)(AppUtils.dpToPx(10) * scale * sizeRatio);
            int btnPadding = (int)(AppUtils.dpToPx(10) * scale * sizeRatio);

            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
            buttonParams.setMargins(0, btnMargin, 0, btnMargin);
            buttonParams.setMarginStart(btnMargin);
            buttonParams.setMarginEnd(btnMargin);
            backButton.setLayoutParams(buttonParams);

            backButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
            backButton.getLayoutParams().height = btnSize;
            backButton.getLayoutParams().width = btnSize;

            backButton.requestLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels every pending callback on the stored handlers and detaches the listener, so no
        // results or delayed animations reach a paused fragment.
        paused = true;

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }

        if (pulseHandler != null) {
            pulseHandler.removeCallbacksAndMessages(null);
        }

        //Remove the listener.
        ZoomActivity zoomActivity = (ZoomActivity)getActivity();
        if(zoomActivity != null && zoomActivity.sessionController != null) {
            zoomActivity.sessionController.removeProcessingListener(sessionListener);
            sessionListener = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Press dims the button to 0.4 alpha. A cancel, or a touch more than 10 px beyond the
        // button bounds, restores it. Because the bounds check comes before ACTION_UP, lifting a
        // finger outside restores the alpha without exiting.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            backButton.setAlpha(0.4f);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getX() < 0 ||
                event.getX() > (backButton.getLeft() + backButton.getWidth() + 10) ||
                event.getY() < 0 ||
                event.getY() > (backButton.getTop() + backButton.getHeight() + 10)) {
            backButton.setAlpha(1.0f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            backButton.setAlpha(1.0f);
            // Disabled before exiting so that a second release cannot call exitSession again; the
            // cancel animation plays only once the session has started.
            backButton.setEnabled(false);
            ZoomActivity zoomSessionActivity = (ZoomActivity) getActivity();

            if (zoomSessionActivity == null) {
                return false;
            }

            if(started) {
                ResourceLoader.playAnimation(zoomSessionActivity, ZoomAnimationType.CANCEL);
            }

            zoomSessionActivity.exitSession(false);
        }

        // Consumes every event, including moves that match no branch; it returns false only when
        // the activity is gone on release.
        return true;
    }

    @Override
    public void run() {
        // The Runnable used for runOnLoad: resets the button image and shows the oval.
        backButton.setImageResource(ZoomThemeHelper.getCustomImage());
        zoomOval.showOval();
    }

    private void startPulsingText() {
        //Start the pulse in the overlay view.
        if(!zoomOval.isPulsing()) {
            zoomOval.startPulsing();

            //Only start the text pulse task if it is enabled.
            if (ZoomSDK.config.layoutConfig.enablePulsatingText) {
                pulseHandler = new Handler();
                //Start the text pulse after a delay.
                pulseHandler.postDelayed(new FragmentRunnable(ZoomFaceFragment.this) {
                    @Override
                    public void execute() {
                        progressBar.startPulseAnimation();
                    }
                }, 3000);
            }
        }
    }

    private void applyHoldSteady() {
        // Shows hold steady at most once per processing state, and only after the session has
        // started.
        if (!holdSteady && started) {
            zoomOval.showHoldSteady();
            holdSteady = true;
        }
    }

    private synchronized void onZoomStateChanged(ProcessingResult state, FaceStatus fieldOfViewStatus) {
        // ZOOM_FAR resets an active pulse. HOLD_STEADY shows hold steady even before started,
        // unlike applyHoldSteady. Every call forwards the status to the feedback view.
        if (state == ProcessingResult.ZOOM_FAR) {
            if (zoomOval.isPulsing()) {
                zoomOval.resetPulse();
            }
        }

        if(fieldOfViewStatus == FaceStatus.HOLD_STEADY) {
            zoomOval.showHoldSteady();
            holdSteady = true;
        }
        progressBar.setFeedbackState(fieldOfViewStatus);
    }

    private void unregisterListener() {
        // The field is cleared only after a successful removal; if the activity or controller is
        // gone, it keeps its value.
        ZoomActivity zoomSessionActivity = (ZoomActivity) getActivity();

        if(zoomSessionActivity != null) {
            SessionController sessionController = zoomSessionActivity.sessionController;

            if (sessionController != null) {
                sessionController.removeProcessingListener(sessionListener);
                sessionListener = null;
            }
        }
    }

    /**
     * Reports the final result to Telemetry on an executor thread. It lowers its thread priority
     * except for user cancellations, then releases the semaphore that finishSession acquired
     * before starting it.
     */
    public static final class FinishTask extends AsyncJob {
        public ZoomResultType result;
        public com.google.gson.JsonObject host;
        public Semaphore semaphore;
        public String message;

        public FinishTask(Context context, ZoomResultType result, Semaphore semaphore, com.google.gson.JsonObject host, String message) {
            super(context);

            this.result = result;
            this.host = host;
            this.semaphore = semaphore;
            this.message = message;
        }

        @Override
        public final void runInBackground() {
            if (this.result != ZoomResultType.USER_CANCELLED) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            }

            Telemetry.report(context, Boolean.TRUE, result, "", host, this.message);
            semaphore.release();
        }
    }

    /**
     * Takes and immediately returns the permit, so it only waits until no report holds it, for at
     * most 5 s; on timeout it returns anyway.
     */
    public void waitForCameraRelease() {
        if (cameraSemaphore == null) {
            return;
        }

        try {
            if (cameraSemaphore.tryAcquire(5, TimeUnit.SECONDS)) {
                cameraSemaphore.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wait-then-release pattern as waitForCameraRelease, for the oval fade-out, with a limit
     * of 2000 ms.
     */
    public void waitForTransition() {
        if (transitionSemaphore == null) {
            return;
        }

        try {
            if (transitionSemaphore.tryAcquire(2000, TimeUnit.MILLISECONDS)) {
                transitionSemaphore.release();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives processing callbacks from the SessionController registered in onCreateView; it is
     * removed on pause, on processing start and on failure.
     */
    public final class SessionListener implements SessionController.ProcessingListener {

        @Override
        public void onResultReady(ProcessingResult state, FaceStatus fieldOfViewStatus) {
            final ZoomActivity zoomSessionActivity = (ZoomActivity) getActivity();

            if (!isAdded() || zoomSessionActivity == null) {
                return;
            }

            //Fade in the logo text once the face is held steady.
            if(zoomOval.isPulsing() && fieldOfViewStatus == FaceStatus.HOLD_STEADY && !feedbackShown) {
                logoText.animate().alpha(1).setDuration(500).setStartDelay(0);
                feedbackShown = true;
            }

            if (!started && fieldOfViewStatus != FaceStatus.FACE_NOT_FOUND) {
                started = true;

                //Start the session timeout.
                if (!finished) {
                    finished = true;
                    Scheduler.startTimeout(zoomSessionActivity);
                }

                zoomSessionActivity.showCaptureUi();
            }

            if(!isAdded() || paused) {
                return;
            }

            // For ZOOM_FAR followed by ZOOM_CLOSE, the previous state is not null, so
            // applyHoldSteady runs, and holdSteady is then cleared so the next change can show it
            // again. The first result only records its state.
            if (lastZoomState != state) {
                if (lastZoomState != null) {
                    applyHoldSteady();
                }

                lastZoomState = state;
                holdSteady = false;
            }

            if (state == ProcessingResult.ZOOM_CLOSE) {
                startPulsingText();
            }

            onZoomStateChanged(state, fieldOfViewStatus);
        }

        @Override
        public void onFrameCaptured() {
            // A captured frame is handled as a timeout failure, which leads to the retry screen.
            onSessionFailed(true);
        }

        @Override
        public void onProcessingStarted() {
            // The loading overlay is hidden before the isAdded check, so it happens even if the
            // fragment has detached.
            ZoomSessionActivity zoomSessionActivity = (ZoomSessionActivity) getActivity();

            if(zoomSessionActivity != null) {
                zoomSessionActivity.hideLoadingOverlay();
            }

            ZoomActivity activity = (ZoomActivity) getActivity();

            if (!isAdded() || activity == null) {
                return;
            }

            //Unregister the listener.
            unregisterSessionListener(ZoomFaceFragment.this);

            //We started processing.  Clear the timeout.
            if (finished) {
                Scheduler.stopTimeout(activity);
                finished = false;
            }

            ResourceLoader.playAnimation(activity, ZoomAnimationType.SUCCESS);

            // Goes through finishSession, so nothing is reported if the session never started or a
            // result was already sent.
            finishWithResult(ZoomFaceFragment.this, ZoomResultType.USER_WAS_SUCCESSFUL, "");

            // animateOut runs this callback right away; the callback builds fresh metrics and
            // posts showResults(true) to the main handler.
            animateOut(ZoomFaceFragment.this, new FragmentRunnable(ZoomFaceFragment.this) {
                @Override
                public void execute() {
                    final ZoomFaceBiometricMetrics metrics = new ZoomFaceBiometricMetrics();

                    mainHandler.post(new FragmentRunnable(ZoomFaceFragment.this) {
                        @Override
                        public void execute() {
                            activity.showResults(true, metrics);
                        }
                    });
                }
            });
        }

        @Override
        public void onSessionFinished() {
            // Plays the failure animation, then handles the failure as a non-timeout.
            ZoomActivity activity = (ZoomActivity) getActivity();

            if (!isAdded() || activity == null) {
                return;
            }

            ResourceLoader.playAnimation(activity, ZoomAnimationType.FAILURE);
            onSessionFailed(false);
        }
    }

    private synchronized void finishSession(ZoomResultType result, com.google.gson.JsonObject host, String message) {
        // Synchronized so only one caller can claim the report. taskRunning is set even when
        // telemetry is disabled, so later calls still return early. Acquiring cameraSemaphore
        // blocks the caller while an earlier FinishTask still holds the permit.
        if (taskRunning || !started) {
            return;
        }

        ZoomActivity activity = (ZoomActivity) getActivity();

        if (activity == null) {
            return;
        }

        taskRunning = true;

        if (Telemetry.isEnabled()) {
            try {
                cameraSemaphore.acquire();
                new FinishTask(activity, result, cameraSemaphore, host, message).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
            }
        }
    }

    public void onUserCancelled() {
        finishSession(ZoomResultType.USER_CANCELLED, null, "");
    }

    public void onSessionSuccess(com.google.gson.JsonObject host, String message) {
        // Clearing taskRunning lets a success be reported even after an earlier finishSession call
        // set it.
        taskRunning = false;

        finishSession(ZoomResultType.USER_WAS_SUCCESSFUL, host, message);
    }

    public void onSessionContextSwitch() {
        finishSession(ZoomResultType.SESSION_CONTEXT_SWITCH, null, "");
    }

    public void onSessionFailed(boolean timeout) {
        // The listener is removed before the isAdded check, so a detached fragment stops receiving
        // results too.
        unregisterListener();

        if (!isAdded()) {
            return;
        }

        final ZoomActivity activity = (ZoomActivity) getActivity();

        if (activity == null) {
            return;
        }

        // Cancels the timeout, plays the cancel animation if the session started, and reports a
        // timeout or a failure. A timeout then shows the retry screen; any other failure shows
        // results with empty metrics.
        Scheduler.cancelTimeout(activity);

        if(started) {
            ResourceLoader.playAnimation(activity, ZoomAnimationType.CANCEL);
        }

        if (timeout) {
            finishSession(ZoomResultType.USER_TIMED_OUT, null, "");
        } else {
            finishSession(ZoomResultType.USER_FAILED, null, "");
        }

        ZoomFaceBiometricMetrics metrics = new ZoomFaceBiometricMetrics();

        if (timeout) {
            activity.showRetryScreen();
        }
        else {
            activity.showResults(false, metrics);
        }
    }

    public static void animateOut(final ZoomFaceFragment fragment, final Runnable callback) {
        // Shows hold steady if it has not been shown since the last state change, as
        // applyHoldSteady does.
        if (!fragment.holdSteady && fragment.started) {
            fragment.zoomOval.showHoldSteady();
            fragment.holdSteady = true;
        }
        // prepareTransition hides the back button, instructions and reason text. The cover then
        // fades to opaque over 500 ms while the logo, feedback view and button fade out over 400
        // ms and the feedback view slides up by half its height. The callback runs at once, not
        // when the animations end.
        fragment.prepareTransition(true);
        ZoomThemeHelper.applyDefaultBackground(fragment.transitionView);
        fragment.transitionView.animate().alpha(1.0f).setDuration(500).setStartDelay(0).start();

        AnimatorSet hideSet = new AnimatorSet().setDuration(400);
        hideSet.playTogether(
                ObjectAnimator.ofFloat(fragment.logoContainer, View.ALPHA, 0f),
                ObjectAnimator.ofFloat(fragment.progressBar, View.ALPHA, 0f),
                ObjectAnimator.ofFloat(fragment.backButton, View.ALPHA, 0f),
                ObjectAnimator.ofFloat(fragment.progressBar, View.TRANSLATION_Y, (-fragment.progressBar.getHeight() / 2))
        );

        hideSet.start();

        callback.run();
    }

    public void prepareTransition(boolean glow) {
        // The permit starts at one, so the acquire normally returns immediately. It leaves zero
        // permits until the fade-out callback releases one, which makes waitForTransition wait for
        // the fade.
        zoomOval.stopAnimation();

        zoomOval.fadeOut(new FragmentRunnable(this) {
            @Override
            public void execute() {
                getTransitionSemaphore(ZoomFaceFragment.this).release();
            }
        }, glow);

        try {
            transitionSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        backButton.setVisibility(View.INVISIBLE);
        instructionsBackground.setVisibility(View.INVISIBLE);
        authReasonText.setVisibility(View.INVISIBLE);
    }

    /**
     * Static entry points that give the nested listener and other callers access to the fragment's
     * private methods and shared state.
     */
    public static void finishWithResult(ZoomFaceFragment fragment, ZoomResultType result, String message) {
        fragment.finishSession(result, null, message);
    }

    public static void unregisterSessionListener(ZoomFaceFragment fragment) {
        fragment.unregisterListener();
    }

    public static Handler getMainHandler(ZoomFaceFragment fragment) {
        return fragment.mainHandler;
    }

    public static void notifyZoomState(ZoomFaceFragment fragment, ProcessingResult state, FaceStatus fieldOfViewStatus) {
        fragment.onZoomStateChanged(state, fieldOfViewStatus);
    }

    public static boolean isFinished(ZoomFaceFragment fragment) {
        return fragment.finished;
    }

    /**
     * Returns the value just stored, so it always echoes flag.
     */
    public static boolean setFinished(ZoomFaceFragment fragment, boolean flag) {
        fragment.finished = flag;
        return fragment.finished;
    }

    public static FrameLayout getTransitionView(ZoomFaceFragment fragment) {
        return fragment.transitionView;
    }

    public static boolean isPaused(ZoomFaceFragment fragment) {
        return fragment.paused;
    }

    public static LinearLayout getLogoContainer(ZoomFaceFragment fragment) {
        return fragment.logoContainer;
    }

    public static void applyHoldSteady(ZoomFaceFragment fragment) {
        fragment.applyHoldSteady();
    }

    public static Semaphore getTransitionSemaphore(ZoomFaceFragment fragment) {
        return fragment.transitionSemaphore;
    }

    public static int getMarginPx(ZoomFaceFragment fragment) {
        return fragment.marginPx;
    }

    public static boolean isFeedbackShown(ZoomFaceFragment fragment) {
        return fragment.feedbackShown;
    }

    public static TextView getLogoText(ZoomFaceFragment fragment) {
        return fragment.logoText;
    }

    public static boolean setFeedbackShown(ZoomFaceFragment fragment, boolean shown) {
        fragment.feedbackShown = shown;
        return fragment.feedbackShown;
    }

    public static boolean isLayoutDone(ZoomFaceFragment fragment) {
        return fragment.layoutDone;
    }

    /**
     * Like markStarted below, it always returns true.
     */
    public static boolean markLayoutDone(ZoomFaceFragment fragment) {
        fragment.layoutDone = true;
        return fragment.layoutDone;
    }

    public static void startPulsingText(ZoomFaceFragment fragment) {
        fragment.startPulsingText();
    }

    public static boolean isStarted(ZoomFaceFragment fragment) {
        return fragment.started;
    }

    public static boolean markStarted(ZoomFaceFragment fragment) {
        fragment.started = true;
        return fragment.started;
    }

    public static ImageView getBackButton(ZoomFaceFragment fragment) {
        return fragment.backButton;
    }

    public static FeedbackView getProgressBar(ZoomFaceFragment fragment) {
        return fragment.progressBar;
    }
}
