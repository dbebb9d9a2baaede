/*
 * Shows a version-warning screen, holds the action button disabled for seven seconds, and hands
 * dismissal and continuation back to the hosting ZoomActivity. showVersionWarning fills the base
 * fragment's views and starts a CountDownTimer whose finish re-enables the button. onPause and
 * dismissWarning cancel that timer so its finish cannot run afterwards.
 */
package com.jalvolia.zoom.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class VersionWarningFragment extends BaseZoomFragment {
    public CountDownTimer countDownTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // dispose the timer
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here keeps onFinish from touching the button while the fragment is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void showVersionWarning() {
        logoImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.zoom_logo_big));
        logoImage.setVisibility(View.VISIBLE);
        guidanceTitle.setText("Version Warning");
        setGuidanceText("You are using an outdated version of ZoOm in a non-production App.\n\nPlease let the application owner know that this application needs to be upgraded.");
        subtext.setVisibility(View.VISIBLE);
        subtext.setText("");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            guidanceTitle.setLetterSpacing(0.05f);
        }
        actionButton.setText("One Moment");
        actionButton.setEnabled(false);
        final VersionWarningFragment fragment = this;
        // Enables the action button after seven seconds
        countDownTimer = new CountDownTimer(7000, 1000) {
            // The 1000 ms ticks are ignored; only onFinish, after 7000 ms, changes the button.
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                fragment.actionButton.setText("");
                fragment.actionButton.setEnabled(true);
            }
        }.start();
    }

    @Override
    public void dismissWarning() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // getActivity is null once the fragment is detached, and then the close call is skipped;
        // the cast assumes the host is a ZoomActivity.
        ZoomActivity activity = (ZoomActivity)getActivity();
        if (activity != null) {
            activity.closeVersionWarning(false);
        }
    }

    @Override
    public void onContinue() {
        ZoomActivity activity = (ZoomActivity)getActivity();
        if (activity != null) {
            activity.continueFromVersionWarning();
        }
    }

    @Override
    public void onViewReady() {}
}
