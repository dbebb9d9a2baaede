package de.valvidex.core.ui;

/**
 * Runnable that resets the activity's session through its static helper, then shows the resulting
 * sessionState; the reset must come first so the new state is shown.
 */
public class SessionRestartTask implements Runnable {
	public final IDnowActivity activity;

	public SessionRestartTask(IDnowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		IDnowActivity.resetSession(activity);
		activity.showState(activity.sessionState);
	}
}
