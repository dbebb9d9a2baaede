/*
 * Resumes an identification screen once the feedback fragment is showing: it clears the stopped
 * flag, re-enables idle monitoring and resets the session timer's last-activity time, and closes
 * feedback left pending. It then shows the timeout only if the session timer has already expired.
 */
package de.valvidex.core.ui.main;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;

public class DeferredStartRunnable implements Runnable {
    public final FeedbackFragment owner;

    public DeferredStartRunnable(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        FragmentActivity activity = owner.getActivity();
        // Nothing happens unless the owner's activity is an IDnowActivity and
        // FeedbackFragment.isShown is set; a detached fragment yields a null activity, which fails
        // the instanceof check.
        if (activity instanceof IDnowActivity && FeedbackFragment.isShown) {
            IDnowActivity identActivity = (IDnowActivity) activity;
            identActivity.isStopped = false;
            identActivity.idleMonitor.setEnabled(true);
            identActivity.sessionTimer.lastActivity = System.currentTimeMillis();
            if (identActivity.feedbackPending) {
                FeedbackFragment.hide(identActivity);
                identActivity.feedbackPending = false;
            }

            // A timer that has not expired keeps running, and no timeout is shown.
            if (!identActivity.sessionTimer.isExpired()) {
                return;
            }

            // An expired timer is stopped, and the timeout is shown.
            identActivity.sessionTimer.setRunning(false);
            identActivity.timeoutShown = true;
            identActivity.showTimeout(identActivity.timeoutData);
        }
    }
}
