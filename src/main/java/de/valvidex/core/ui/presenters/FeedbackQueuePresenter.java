/*
 * Queues user prompts ordered by their index and shows them one at a time on the activity behind
 * the view. processQueue either polls at once or, when asked for a delay, reposts itself so the
 * poll happens at least 3000 ms after lastPollTime. A USER_FEEDBACK prompt stops the session,
 * hides the liveness message, disables capture and opens a feedback screen, but the screen opens
 * at most once per activity because feedbackScreenShown gates it. Any other prompt type is marked
 * visible and shown in a confirmation fragment. Both branches cast the view to
 * ActivityFeedbackView to reach the activity, so no other FeedbackView works here.
 */
package de.valvidex.core.ui.presenters;

import android.os.Handler;
import android.view.View;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.UserInputPrompt;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.IDnowActivity.ActivityFeedbackView;
import de.valvidex.core.ui.main.FeedbackFragment;
import de.valvidex.core.ui.main.LivenessFragment;
import de.valvidex.core.ui.main.SelfieCaptureFragment;
import de.valvidex.core.ui.main.UserConfirmationFragment;
import de.valvidex.core.ui.main.UserFeedbackFragment;
import de.valvidex.core.ui.viewinterface.FeedbackView;
import de.valvidex.core.ui.views.ResultScreenHelper;

import java.util.Comparator;
import java.util.PriorityQueue;

public class FeedbackQueuePresenter {

    /**
     * The smallest index is polled first; 5 is only the starting capacity, and the queue grows
     * past it.
     */
    public final PriorityQueue<UserInputPrompt> messageQueue = new PriorityQueue<>(5, new PriorityComparator());

    /**
     * Static, so one counter is shared by every presenter, and each new presenter resets it to 0.
     */
    public static int sequence = 0;

    public FeedbackView       view;
    public long               lastPollTime;

    public FeedbackQueuePresenter(FeedbackView view) {
        sequence      = 0;
        this.view     = view;
        // With 0 the first delayed call runs at once, because elapsed then equals the current
        // epoch time, far above 3000.
        lastPollTime  = 0;
    }

    public void processQueue(boolean processWithDelay) {
        if (processWithDelay) {
            // Example: if lastPollTime was 1200 ms ago, elapsed is 1200 and the poll is reposted
            // after 1800 ms; at exactly 3000 it is still posted, with zero delay.
            long elapsed = System.currentTimeMillis() - lastPollTime;
            if (elapsed <= 3000) {
                // A Handler made with no arguments binds to the calling thread's Looper, so a
                // delayed call must come from a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processQueue(false);
                    }
                }, 3000 - elapsed);
            } else {
                processQueue(false);
            }
        } else {
            // poll returns null on an empty queue, and then this call does nothing.
            UserInputPrompt prompt = messageQueue.poll();
            if (prompt != null) {
                String        text        = prompt.text;
                int           retries     = prompt.count;
                String        feedbackCode  = prompt.label;
                UserInputPrompt.PromptType type        = prompt.type;
                if(type == UserInputPrompt.PromptType.USER_FEEDBACK){
                    IDnowActivity activity = ((ActivityFeedbackView) view).activity;
                    // The session is stopped before any view is changed, as soon as a feedback
                    // prompt is taken.
                    IDnowOrchestrator.getInstance().stopSession();
                    LivenessFragment livenessFragment = LivenessFragment.findFragment(activity);
                    // The liveness fragment may not be attached, so its message is hidden only
                    // when one is found.
                    if (livenessFragment != null) {
                        livenessFragment.messageText.setVisibility(View.INVISIBLE);
                    }
                    ResultScreenHelper helper = activity.resultScreenHelper;
                    boolean overlayVisible = activity.overlayVisible;
                    FeedbackFragment feedbackFragment = FeedbackFragment.find(activity.getSupportFragmentManager());
                    if (feedbackFragment != null) {
                        // The feedback fragment's overlay mirrors the activity's overlayVisible
                        // flag.
                        if (overlayVisible) {
                            feedbackFragment.overlayView.setVisibility(View.VISIBLE);
                        } else {
                            feedbackFragment.overlayView.setVisibility(View.INVISIBLE);
                        }
                    }
                    activity.captureController.setActive(false);
                    FeedbackFragment shownFragment = FeedbackFragment.find(activity.getSupportFragmentManager());
                    if (shownFragment != null) {
                        shownFragment.onFeedbackShown();
                    }
                    // feedbackReceived is set for every feedback prompt, while the check below
                    // lets only the first one open a screen.
                    activity.feedbackReceived = true;
                    if (!activity.feedbackScreenShown) {
                        activity.feedbackScreenShown = true;
                        SessionState state = activity.sessionState;
                        // face verification states get the face-specific feedback screen
                        if (state == SessionState.FACE_FRONTAL_IMAGE_VERIFICATION
                                || state == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION
                                || state == SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION) {
                            // Only the face-verification branch passes the retry count on to the
                            // screen.
                            FeedbackFragment.show(activity, state, text, feedbackCode, retries);
                        } else {
                            UserFeedbackFragment.show(activity, state, text, feedbackCode);
                        }
                    }
                }else{
                    IDnowActivity activity = ((ActivityFeedbackView) view).activity;
                    // The prompt is marked visible on the activity before its confirmation
                    // fragment is shown.
                    IDnowActivity.setPromptVisible(activity, true);
                    UserConfirmationFragment.showIn(activity, prompt);
                }
            }
        }
    }

    public boolean hasPending() {
        // Counts only prompts still waiting; a prompt already shown has been polled out of the
        // queue.
        return messageQueue.size() > 0;
    }

    public static class PriorityComparator implements Comparator<UserInputPrompt> {

        @Override public int compare(UserInputPrompt lhs, UserInputPrompt rhs) {
            // Integer.compare avoids the overflow a subtraction could give on extreme indexes;
            // prompts with equal index come out in no defined order.
            return Integer.compare(lhs.index, rhs.index);
        }
    }

}
