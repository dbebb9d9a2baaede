/*
 * Puts a deadline on the autofocus wait in CameraController: when the countdown ends, the still is
 * taken whether or not focus locked.
 */
package de.valvidex.core.capture;

import android.os.CountDownTimer;

public class FocusTimer extends CountDownTimer {

    public final CameraController controller;

    public FocusTimer(CameraController host, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        controller = host;

    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Step 4 stops processResult from acting on later results. Clearing the field lets a later
        // focus wait start a new timer.
        controller.focusState = 4;
        controller.captureStill();
        controller.autoFocusTimer = null;
    }
}
