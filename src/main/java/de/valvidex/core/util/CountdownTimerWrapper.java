package de.valvidex.core.util;

import android.os.CountDownTimer;

/**
 * implementation of {@link Timer} based on
 * a countdown timer implementation
 * this class extends java.lang.Object
 */
public class CountdownTimerWrapper implements Timer {

    public CountDownTimer timer;

    /**
     * Primary Constructor
     * @param totalTime defines the total time the timer is supposed to live
     * @param interval defines the interval for timer callbacks
     * @param listener listener that will receive the timer callbacks
     */
    public CountdownTimerWrapper(int totalTime, int interval, final TimerCallbacks.Listener listener) {

        // CountDownTimer counts in milliseconds; the int arguments are widened to long. Both
        // callbacks go straight to listener, so a null listener throws on the first tick.
        timer = new CountDownTimer(totalTime,interval) {

            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    /**
     * starts the timer and returns the timer as result
     * @return returns the started timer
     */
    public Timer start() {
        if(timer != null) {
            timer.start();
        }
        // Returns this so that calls can be chained.
        return this;
    }
}
