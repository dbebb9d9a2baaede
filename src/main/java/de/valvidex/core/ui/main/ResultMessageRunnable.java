/*
 * Shows a liveness result message in the instruction popup and schedules WaitingVerifyRunnable
 * three seconds later. It shows the right stop signal for the look-left verification state and the
 * left one for any other state.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.SessionState;

public class ResultMessageRunnable implements Runnable {
    public final SelfieCaptureFragment owner;
    public final String message;

    public ResultMessageRunnable(SelfieCaptureFragment selfieCaptureFragment, String message) {
        owner = selfieCaptureFragment;
        this.message = message;
    }

    @Override
    public void run() {
        owner.instructionPopupText.setText(message);
        owner.messageText.postDelayed(new WaitingVerifyRunnable(owner), 3000L);
        if (owner.sessionState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION) {
            SelfieCaptureFragment.showStopSignalRight(owner);
        } else {
            SelfieCaptureFragment.showStopSignalLeft(owner);
        }
    }
}
