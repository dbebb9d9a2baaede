package de.valvidex.core.util;

/**
 * Interface for timer call backs
 */
public interface TimerCallbacks {

    /**
     * Interface for listener call backs
     */
    interface Listener {

        /**
         * Will be called on tick event of the timer
         * @param millisUntilFinished time until finished
         */
        void onTick(long millisUntilFinished);

        /**
         * Will be called on finish event of the timer
         */
        void onFinish();
    }
}
