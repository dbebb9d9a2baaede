package de.valvidex.core.ui;

/**
 * Runnable that shows its stored message on the result screen for the activity's current session
 * state. It passes its own flag third and always true fourth.
 */
public class MessageTask implements Runnable {
    public final IDnowActivity activity;
    public final String message;
    public final boolean flag;

    public MessageTask(IDnowActivity activity, String message, boolean flag) {
        this.activity = activity;
        this.message = message;
        this.flag = flag;
    }

    @Override
    public void run() {
        activity.resultScreenHelper.showResult(activity.sessionState, message, flag,true);
    }
}
