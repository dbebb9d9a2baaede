/*
 * Runs a shared face-session controller whose state moves through NOT_STARTED, PRE_SESSION,
 * PROCESSING, WAITING_TO_FINISH and FINISHED, with state checks and transitions guarded by
 * stateLock. Callers obtain it with getInstance and start either a light-mode pre-session or a
 * processing session, then push camera frames through submitFrame. A one-permit semaphore lets
 * frames through one at a time to a single-thread executor, which runs them through ZoomNative. In
 * processing mode the outcome is then posted to weakly held listeners on the activity's UI thread.
 * A repeating timer task forces a timed-out finish when processing runs past
 * livenessTimeoutMillis, and stopSession, finishProcessing and shutDown tear the session down.
 */
package com.jalvolia.zoom.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class SessionController {
    /**
     * Computed once when the class loads, so later changes to the customization setting do not
     * affect it.
     */
    public static final long livenessTimeoutMillis;
    /**
     * Set by getInstance and cleared by shutDown; prepareNative only acts while it is null.
     */
    public static SessionController instance = null;
    /**
     * Starts empty; regenerateSessionId replaces it with a random UUID and beginProcessingSession
     * hands it to ZoomNative.p.
     */
    public static volatile String sessionId = "";
    /**
     * Written only by regenerateTransactionId within this class.
     */
    public static volatile String transactionId = "";

    // Hang threshold: the clamped no-interaction timeout (40..60) multiplied by 1500.
    static {
        // A setting of -1 means no override, so the default is kept. Example: a setting of 30
        // clamps up to 40, giving 60,000 ms, and a setting of 90 clamps down to 60, giving 90,000
        // ms.
        int timeoutSeconds = SessionDefaults.noInteractionTimeout;
        int userTimeoutSeconds = ZoomSDK.settings.customization.livenessCheckNoInteractionTimeout;
        if (userTimeoutSeconds != -1) {
            timeoutSeconds = userTimeoutSeconds;
        }
        timeoutSeconds = Math.max(timeoutSeconds, 40);
        timeoutSeconds = Math.min(timeoutSeconds, 60);
        livenessTimeoutMillis = timeoutSeconds * 1500L;
    }
    /**
     * Reset to 0 by both begin methods and incremented once per frame run on the executor, so
     * frames 1 to 3 of each session are skipped.
     */
    public int frameCount;
    /**
     * Set to DETECTING_LIGHT_MODE by beginLightModeSession; checkReadyToStart and
     * processPreSessionFrame branch on it to choose what to notify.
     */
    public DetectionStage detectionStage;
    /**
     * Face status from the last processed frame, handed to onResultReady.
     */
    public FaceStatus resultDetails;
    /**
     * Latest submitted frame, recorded even when that frame is then refused or dropped.
     */
    public Code frameData;
    /**
     * Refreshed from ZoomNative during pre-session frames in the DETECTING_FACE_EXPRESSION stage
     * and sent to state listeners.
     */
    public ExpressionStatus expressionStatus = ExpressionStatus.SHOULD_NOT_SHOW_MESSAGE_NEUTRAL_EXPRESSION_DETECTED;
    public SessionState state = SessionState.NOT_STARTED;
    /**
     * Held only around state checks and transitions; the native calls that follow a transition are
     * made after releasing it.
     */
    public final Object stateLock = new Object();
    /**
     * Its monitor also guards timeoutTask and processingStartTime in cancelTimeoutTask and
     * beginProcessingSession.
     */
    public final Timer timeoutTimer = new Timer();

    public TimerTask timeoutTask = null;
    /**
     * Set by the first submitFrame after it was cleared, even if that frame is refused, and
     * cleared by cancelTimeoutTask; checkHangTimeout measures elapsed time from it.
     */
    public Date processingStartTime = null;
    /**
     * Outcome of the latest processed frame, or TIMED_OUT once checkHangTimeout fires;
     * postResultToUiThread picks a callback from it.
     */
    public ProcessingResult processingResult;
    /**
     * Chooses which frame routine the executor runs: true after beginLightModeSession, false after
     * beginProcessingSession.
     */
    public boolean preSessionMode = false;
    /**
     * Lets onSessionReady be posted once per light-mode session; beginLightModeSession re-arms it.
     */
    public boolean shouldStartSession = true;
    /**
     * Single permit, so at most one frame is queued or running on the executor at any time.
     */
    public Semaphore frameSemaphore = new Semaphore(1);
    /**
     * Mirrors the held permit so canAcceptFrame can refuse frames without touching the semaphore.
     */
    public boolean frameInProgress = false;
    /**
     * Held weakly so the controller does not keep the activity alive; UI posts are skipped once it
     * has been collected.
     */
    public final WeakReference<Activity> activityRef;
    public ExecutorService executor;
    /**
     * Weak references; collected entries are skipped when listeners are notified.
     */
    public ArrayList<WeakReference<SessionStateListener>> stateListeners;
    public ArrayList<WeakReference<ProcessingListener>> processingListeners;

    /**
     * Callbacks posted on the UI thread by postResultToUiThread, which picks exactly one of them
     * per processed frame.
     */
    public interface ProcessingListener {
        void onFrameCaptured();

        void onProcessingStarted();

        void onResultReady(ProcessingResult result, FaceStatus faceStatus);

        void onSessionFinished();
    }

    /**
     * Typical flow: NOT_STARTED or FINISHED goes to PRE_SESSION or PROCESSING, then to
     * WAITING_TO_FINISH on a final or timed-out result or on stopSession, then to FINISHED via
     * finishProcessing or endSession.
     */
    public enum SessionState {
        NOT_STARTED,
        PRE_SESSION,
        PROCESSING,
        WAITING_TO_FINISH,
        FINISHED
    }

    /**
     * Pre-session callbacks, posted on the UI thread by checkReadyToStart.
     */
    public interface SessionStateListener {
        void onExpressionStatusChanged(ExpressionStatus expressionStatus);

        void onSessionReady();
    }

    /**
     * Immutable holder for a frame's size and bytes; the array is kept by reference, not copied.
     */
    public static final class Code {
        public final byte[] frameBytes;
        public final int height;
        public final int width;

        public Code(byte[] frameBytes, int width, int height) {
            this.frameBytes = frameBytes;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Setting sessionId to null makes the next regenerateSessionId create a fresh id, since an
     * empty id would be left as it is.
     */
    public SessionController(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
        this.executor = Executors.newSingleThreadExecutor();
        this.stateListeners = new ArrayList<WeakReference<SessionStateListener>>(2);
        this.processingListeners = new ArrayList<WeakReference<ProcessingListener>>(2);
        sessionId = null;
    }

    /**
     * Order matters here. stopSession moves an active session to WAITING_TO_FINISH and shuts the
     * executor down. finishProcessing then moves the session to FINISHED and calls
     * ZoomNative.a(true). The wait of up to two seconds lets a frame that is already running end
     * before instance is cleared, and an interrupted wait is ignored.
     */
    public synchronized static void shutDown() {
        if (instance != null) {
            SessionController controller = instance;
            controller.stopSession();
            controller.finishProcessing(true);
            try {
                controller.executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            instance = null;
        }
    }

    private synchronized void notifyProcessingStarted() {
        for (ProcessingListener listener : this.getProcessingListeners()) {
            listener.onProcessingStarted();
        }
    }

    private synchronized void notifyExpressionStatus() {
        for (SessionStateListener listener : this.getStateListeners()) {
            listener.onExpressionStatusChanged(this.expressionStatus);
        }
    }

    /**
     * Returns a snapshot of the listeners still reachable, so callbacks iterate a stable list;
     * collected references stay in the backing list.
     */
    private synchronized List<ProcessingListener> getProcessingListeners() {
        List<ProcessingListener> list = new ArrayList(this.processingListeners.size());

        for (WeakReference<ProcessingListener> ref : this.processingListeners) {
            ProcessingListener e = ref.get();
            if (e != null) {
                list.add(e);
            }
        }

        return list;
    }

    private synchronized void notifyFrameCaptured() {
        for (ProcessingListener listener : this.getProcessingListeners()) {
            listener.onFrameCaptured();
        }
    }

    private synchronized void notifySessionFinished() {
        for (ProcessingListener listener : this.getProcessingListeners()) {
            listener.onSessionFinished();
        }
    }

    /**
     * Same snapshot approach as getProcessingListeners, applied to state listeners.
     */
    private synchronized List<SessionStateListener> getStateListeners() {
        List<SessionStateListener> listeners = new ArrayList(this.stateListeners.size());
        Iterator iterator = this.stateListeners.iterator();

        while (iterator.hasNext()) {
            WeakReference<SessionStateListener> ref = (WeakReference) iterator.next();
            SessionStateListener tmp = ref.get();
            if (tmp != null) {
                listeners.add(tmp);
            }
        }

        return listeners;
    }

    private synchronized void notifySessionReady() {
        for (SessionStateListener listener : this.getStateListeners()) {
            listener.onSessionReady();
        }
    }

    private synchronized void notifyResultReady() {
        for (ProcessingListener listener : this.getProcessingListeners()) {
            listener.onResultReady(this.processingResult, resultDetails);
        }
    }

    /**
     * Maps the result to one callback: TIMED_OUT posts onFrameCaptured, SUCCESS posts
     * onProcessingStarted, FAILURE posts onSessionFinished, and ZOOM_CLOSE or ZOOM_FAR post
     * onResultReady. STILL_COMPUTING or a collected activity posts nothing. onResultReady reads
     * the fields when the runnable runs, so a newer frame may have replaced them by then.
     */
    private synchronized void postResultToUiThread() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        ProcessingResult result = this.processingResult;
        if (result == ProcessingResult.PROCESSING_COMPLETE_STILL_COMPUTING) {
            return;
        }
        if (result == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT) {
            activity.runOnUiThread(
                    new Runnable() {
                        public final void run() {
                            notifyFrameCaptured();
                        }
                    });
        } else {
            if (result == ProcessingResult.PROCESSING_COMPLETE_SUCCESS) {
                activity.runOnUiThread(
                        new Runnable() {
                            public final void run() {
                                notifyProcessingStarted();
                            }
                        });
            } else {
                if (result == ProcessingResult.PROCESSING_COMPLETE_FAILURE) {
                    activity.runOnUiThread(
                            new Runnable() {
                                public final void run() {
                                    notifySessionFinished();
                                }
                            });
                } else {
                    activity.runOnUiThread(
                            new Runnable() {
                                public final void run() {
                                    notifyResultReady();
                                }
                            });
                }
            }
        }
    }

    /**
     * Adding the same listener twice registers it twice; removeProcessingListener removes every
     * entry for it.
     */
    public final synchronized void addProcessingListener(ProcessingListener listener) {
        this.processingListeners.add(new WeakReference(listener));
    }

    /**
     * Only an active session is ended; ZoomNative.b(true) runs outside stateLock and only for the
     * call that made the transition, so repeated calls do nothing.
     */
    public final synchronized void endSession() {
        boolean finished;
        synchronized (stateLock) {
            if (state == SessionState.PRE_SESSION || state == SessionState.PROCESSING || state == SessionState.WAITING_TO_FINISH) {
                state = SessionState.FINISHED;
                finished = true;
            } else {
                finished = false;
            }
        }

        if (finished) {
            ZoomNative.b(true);
        }
    }

    /**
     * In the light-mode stage nothing is posted. At READY_TO_START_ZOOM_SESSION, onSessionReady is
     * posted once, with shouldStartSession cleared first so later frames skip it. Any other stage
     * posts the current expression status.
     */
    private synchronized void checkReadyToStart() {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        if (detectionStage == DetectionStage.DETECTING_LIGHT_MODE) {
        } else {
            if (detectionStage == DetectionStage.READY_TO_START_ZOOM_SESSION) {
                if (shouldStartSession) {
                    shouldStartSession = false;
                    activity.runOnUiThread(
                            new Runnable() {
                                public final void run() {
                                    notifySessionReady();
                                }
                            });
                }
            } else {
                activity.runOnUiThread(
                        new Runnable() {
                            public final void run() {
                                notifyExpressionStatus();
                            }
                        });
            }
        }
    }

    /**
     * Clearing processingStartTime here makes the next submitFrame restart the hang clock.
     */
    private void cancelTimeoutTask() {
        synchronized (timeoutTimer) {
            processingStartTime = null;
            if (timeoutTask != null) {
                timeoutTask.cancel();
                timeoutTask = null;
            }
        }
    }

    public final Code getFrameData() {
        return this.frameData;
    }

    /**
     * ZoomNative.initialize runs before instance is stored, so if it throws nothing is kept and
     * the next call tries again.
     */
    public synchronized static SessionController getInstance(Activity activity) throws Throwable {
        if (instance == null) {
            SessionController controller = new SessionController(activity);
            ZoomNative.initialize(activity, false);
            instance = controller;
        }

        return instance;
    }

    public final synchronized void addStateListener(SessionStateListener listener) {
        this.stateListeners.add(new WeakReference(listener));
    }

    public synchronized static void prepareNative() {
        if (SessionController.instance == null) {
            ZoomNative.prepare();
        }
    }

    /**
     * A null or non-empty id gets a new UUID; an empty id stays empty.
     */
    public static void regenerateSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        } else {
            if (!sessionId.equals("")) {
                sessionId = UUID.randomUUID().toString();
            }
        }
    }

    public final synchronized void removeProcessingListener(ProcessingListener listener) {
        Iterator it = this.processingListeners.iterator();

        while (it.hasNext()) {
            WeakReference wr = (WeakReference) it.next();
            if (wr.get() == listener) {
                it.remove();
            }
        }
    }

    /**
     * NOT_STARTED, WAITING_TO_FINISH and FINISHED refuse frames, as does any state while a frame
     * is still queued or running.
     */
    public final boolean canAcceptFrame() {
        synchronized (stateLock) {
            return (state == SessionState.PRE_SESSION || state == SessionState.PROCESSING) && !frameInProgress;
        }
    }

    /**
     * Since the executor is created only in the constructor, this controller runs no further
     * frames after shutdown; later submissions are rejected and submitFrame returns the permit.
     * Clearing the listeners also leaves any pending UI runnables with nobody to call.
     */
    public final void stopSession() {
        synchronized (stateLock) {
            if (state == SessionState.PRE_SESSION || state == SessionState.PROCESSING) {
                state = SessionState.WAITING_TO_FINISH;
            }
        }
        cancelTimeoutTask();
        stateListeners.clear();
        processingListeners.clear();
        executor.shutdown();
    }

    public final synchronized void removeStateListener(SessionStateListener listener) {
        Iterator it = this.stateListeners.iterator();

        while (it.hasNext()) {
            WeakReference wr = (WeakReference) it.next();
            if (wr.get() == listener) {
                it.remove();
            }
        }
    }

    /**
     * The counters and flags are reset before the state check, so even a refused call changes
     * them. From NOT_STARTED or FINISHED, ZoomNative.e() must return true before the state becomes
     * PRE_SESSION. PRE_SESSION and WAITING_TO_FINISH return false, while PROCESSING matches no
     * case and returns true with no state change.
     */
    public final synchronized boolean beginLightModeSession(Context applicationContext) {
        this.frameCount = 0;
        this.preSessionMode = true;
        shouldStartSession = true;
        detectionStage = DetectionStage.DETECTING_LIGHT_MODE;

        switch (state) {
            case NOT_STARTED:
            case FINISHED: {
                boolean ret;
                ret = ZoomNative.e();
                if (!ret) {
                    return false;
                }
                state = SessionState.PRE_SESSION;
                if (ZoomSessionManager.isWifiConnected(applicationContext)) {
                    ZoomNative.g();
                }
                if (ConfigStore.isEnabledFor(applicationContext)) {
                    ZoomNative.f();
                }
                regenerateSessionId();
                break;
            }
            case PRE_SESSION:
            case WAITING_TO_FINISH:
                return false;
        }

        return true;
    }

    /**
     * Called from the executor task's finally block, so the permit is returned even if processing
     * throws.
     */
    public static void releaseFrameLock(SessionController sessionController) {
        sessionController.frameInProgress = false;
        sessionController.frameSemaphore.release();
    }

    /**
     * From NOT_STARTED, PRE_SESSION or FINISHED, ZoomNative.c must return true for the token
     * before the state becomes PROCESSING; from WAITING_TO_FINISH, ZoomNative.s() is called
     * instead; PROCESSING matches no case. Every path that does not return false rearms the hang
     * timer and passes session details to native code.
     */
    public final synchronized boolean beginProcessingSession(Context applicationContext, String biometricValidatedToken) {
        this.frameCount = 0;
        this.preSessionMode = false;

        switch (this.state) {
            case FINISHED:
            case PRE_SESSION:
            case NOT_STARTED: {
                boolean ret = ZoomNative.c(biometricValidatedToken);
                if (!ret) {
                    return false;
                }

                this.state = SessionState.PROCESSING;

                if (ZoomSessionManager.isWifiConnected(applicationContext)) {
                    ZoomNative.g();
                }

                if (ConfigStore.isEnabledFor(applicationContext)) {
                    ZoomNative.f();
                }

                regenerateSessionId();
                break;
            }
            case WAITING_TO_FINISH: {
                ZoomNative.s();
                state = SessionState.PROCESSING;
                regenerateSessionId();
                break;
            }
        }

        // cancelTimeoutTask re-enters this same monitor, which Java allows, and clears
        // processingStartTime so the hang clock restarts at the next frame.
        synchronized (timeoutTimer) {
            this.cancelTimeoutTask();
            final SessionController controller = this;
            // Periodic hang check while frames are being processed
            timeoutTask =
                    new TimerTask() {
                        public final void run() {
                            SessionController.checkHangTimeout(controller);
                        }
                    };
            // Same 40 to 60 clamp as the static block, recomputed here from the current setting.
            int seconds = SessionDefaults.noInteractionTimeout;
            int userSeconds = ZoomSDK.settings.customization.livenessCheckNoInteractionTimeout;
            if (userSeconds != -1) {
                seconds = userSeconds;
            }

            seconds = Math.max(seconds, 40);
            seconds = Math.min(seconds, 60);

            // Timer.scheduleAtFixedRate takes its delay in milliseconds, so the first check
            // follows after 40 to 60 ms, and later checks run every 10,000 ms.
            timeoutTimer.scheduleAtFixedRate(timeoutTask, seconds, 1000 * 10);
        }

        // sessionId was just regenerated in the switch, except when the state was already
        // PROCESSING.
        ZoomNative.p(sessionId);
        String deviceId = ZoomSessionManager.getDeviceHash(applicationContext);
        ZoomNative.t(deviceId);
        ZoomNative.w(ZoomNative.clientKey);
        ZoomNative.x(Build.MODEL);
        ZoomNative.v(applicationContext.getPackageName());
        ZoomNative.u("8.11.0");
        ZoomNative.y(DeviceInfo.describe());

        return true;
    }

    public static void regenerateTransactionId() {
        transactionId = UUID.randomUUID().toString();
    }

    /**
     * Runs on the executor thread; because only the begin methods reset frameCount, the
     * three-frame skip happens once per session.
     */
    public static void processPreSessionFrame(
            SessionController sessionController, byte[] frameBytes, int width, int height, int rotationAngle, Boolean stopNow) {
        synchronized (sessionController.stateLock) {
            if (sessionController.state != SessionState.PRE_SESSION) {
                return;
            }
        }

        // The first three frames are ignored
        sessionController.frameCount++;
        if (sessionController.frameCount < 4) {
            return;
        }

        ZoomNative.j(frameBytes, stopNow, width, height, rotationAngle, true);

        if (sessionController.detectionStage == DetectionStage.DETECTING_FACE_EXPRESSION) {
            sessionController.expressionStatus = ZoomNative.getExpressionStatus();
        }

        // Once onSessionReady has been posted, shouldStartSession stays false, so no more
        // expression updates are posted for the rest of this light-mode session.
        if (sessionController.shouldStartSession) {
            sessionController.checkReadyToStart();
        }
    }

    /**
     * Runs on the executor thread and, unlike the pre-session routine, also processes frames in
     * NOT_STARTED and PRE_SESSION; submitFrame's canAcceptFrame check already keeps NOT_STARTED
     * frames out.
     */
    public static void processFrameAndUpdateResult(
            SessionController sessionController, byte[] frameBytes, int width, int height, int rotationAngle, Boolean stopNow) {
        synchronized (sessionController.stateLock) {
            if (sessionController.state == SessionState.FINISHED || sessionController.state == SessionState.WAITING_TO_FINISH) {
                return;
            }
        }

        // The first three frames are ignored
        sessionController.frameCount++;
        if (sessionController.frameCount < 4) {
            return;
        }

        ZoomNative.j(frameBytes, stopNow, width, height, rotationAngle, false);
        sessionController.processingResult = ZoomNative.getProcessingResult();
        sessionController.resultDetails = ZoomNative.getFaceStatus();

        if (sessionController.processingResult.isFinalResult()) {
            sessionController.state = SessionState.WAITING_TO_FINISH;
        }

        // isFinalResult covers SUCCESS and FAILURE; this check adds TIMED_OUT, so a timed-out
        // frame also stops further frames from being accepted.
        if (sessionController.processingResult == ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT
                || sessionController.processingResult == ProcessingResult.PROCESSING_COMPLETE_FAILURE
                || sessionController.processingResult == ProcessingResult.PROCESSING_COMPLETE_SUCCESS) {
            sessionController.state = SessionState.WAITING_TO_FINISH;
        }

        // Called for every processed frame, including ZOOM_CLOSE and ZOOM_FAR hints; only
        // STILL_COMPUTING is skipped inside.
        sessionController.postResultToUiThread();
    }

    public static boolean isPreSessionMode(SessionController sessionController) {
        return sessionController.preSessionMode;
    }

    /**
     * The hang task is cancelled even when no transition happens, and ZoomNative.a runs only for
     * the call that moved the state to FINISHED. PRE_SESSION is left unchanged, which is why
     * shutDown calls stopSession first.
     */
    public final synchronized void finishProcessing(boolean userClosed) {
        boolean doFinish = false;
        synchronized (stateLock) {
            if (state == SessionState.PROCESSING || state == SessionState.WAITING_TO_FINISH) {
                state = SessionState.FINISHED;
                doFinish = true;
            }
        }
        cancelTimeoutTask();
        if (doFinish) {
            ZoomNative.a(userClosed);
        }
    }

    /**
     * Runs on the timer thread. Example with a 60,000 ms threshold: if the first frame came 61 s
     * ago and the session has not finished, the next check calls finishProcessing, which makes the
     * state FINISHED. Only after that is TIMED_OUT posted, which calls onFrameCaptured.
     */
    public static void checkHangTimeout(SessionController sessionController) {
        synchronized (sessionController.stateLock) {
            if (sessionController.state == SessionState.FINISHED || sessionController.state == SessionState.WAITING_TO_FINISH) {
                return;
            }
        }

        if (sessionController.processingStartTime != null) {
            long elapsed = new Date().getTime() - sessionController.processingStartTime.getTime();
            if (elapsed > livenessTimeoutMillis) {
                ErrorLogger.logError(new Throwable("Phoenix hang was detected"));
                sessionController.finishProcessing(false);
                sessionController.processingResult = ProcessingResult.PROCESSING_COMPLETE_TIMED_OUT;
                sessionController.postResultToUiThread();
            }
        }
    }

    public final void submitFrame(
            final byte[] frameBytes, final int width, final int height, final int rotationAngle, final Boolean stopNow) {
        // frameData and the hang clock's start are updated before the acceptance check, so refused
        // frames still set them.
        frameData = new Code(frameBytes, width, height);
        if (processingStartTime == null) {
            processingStartTime = new Date();
        }
        if (!canAcceptFrame()) {
            return;
        }

        // Only one frame is processed at a time; others are dropped
        if (!frameSemaphore.tryAcquire()) {
            return;
        }

        // Set only once the permit is held, so canAcceptFrame keeps rejecting frames until
        // releaseFrameLock runs.
        frameInProgress = true;
        try {
            final SessionController controller = this;
            executor.execute(
                    new Runnable() {
                        public final void run() {
                            try {
                                if (isPreSessionMode(controller)) {
                                    processPreSessionFrame(controller, frameBytes, width, height, rotationAngle, stopNow);
                                } else {
                                    processFrameAndUpdateResult(controller, frameBytes, width, height, rotationAngle, stopNow);
                                }
                            } catch (Throwable t) {
                                // Errors are only printed; the finally block still returns the
                                // permit so later frames are not blocked.
                                t.printStackTrace();
                            } finally {
                                releaseFrameLock(controller);
                            }
                        }
                    });
        } catch (RejectedExecutionException e) {
            // After stopSession the executor rejects new tasks, so the permit taken above is
            // returned here instead of staying held.
            frameInProgress = false;
            frameSemaphore.release();
        }
    }
}
