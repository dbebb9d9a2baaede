/*
 * Measures wall-clock time between successive tick calls, keeping the last delta in milliseconds
 * and in whole seconds; reset zeroes all state.
 */
package de.valvidex.core.util;

public class ElapsedTimer {

    public long previousMillis;

    public long currentMillis;

    public long deltaMillis;

    public int elapsedSeconds;

    public ElapsedTimer() {
    }

    public void reset() {
        previousMillis = currentMillis = deltaMillis = elapsedSeconds = 0;
    }

    public void tick() {
        currentMillis = System.currentTimeMillis();

        deltaMillis = currentMillis - previousMillis;
        previousMillis = currentMillis;

        // Integer division truncates, e.g. 1999 ms gives 1.
        elapsedSeconds = (int) (deltaMillis / 1000);
        int minutes = elapsedSeconds / 60;
    }

}
