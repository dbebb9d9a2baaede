package com.jalvolia.zoom.sdk;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A guidance screen of the session (retry, version warning): the oval, a title, a guidance text,
 * a hint, a centre area for content fragments, a cancel and a next button. The screens fill it in
 * through the hooks below.
 */
public abstract class BaseZoomFragment extends Fragment {
    public OvalAnimationView ovalView;
    public ImageView logoImage;
    public TextView guidanceTitle;
    public TextView guidanceText;
    public TextView subtext;
    public TextView hintView;
    public Button nextButton;
    /** The same button as nextButton; the version warning calls it its action. */
    public Button actionButton;
    public ImageView cancelButton;
    public final Handler delayHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.zoom_fragment_initial_retry, container, false);
        ovalView = content.findViewById(R.id.zoomOval);
        logoImage = content.findViewById(R.id.zoomLogo);
        guidanceTitle = content.findViewById(R.id.initialRetryHeader);
        guidanceText = content.findViewById(R.id.zoomDialogText1);
        subtext = content.findViewById(R.id.initialRetrySubtext);
        hintView = content.findViewById(R.id.bottomTips);
        nextButton = content.findViewById(R.id.zoomDialogActionButton);
        actionButton = nextButton;
        cancelButton = content.findViewById(R.id.zoomBackButton);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        return content;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showVersionWarning();
        onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        onScreenShown();
        onReady();
    }

    public void setGuidanceText(String text) {
        guidanceText.setText(text);
    }

    /** Runs the task after the delay, only while the fragment is attached (FragmentRunnable). */
    public void runDelayed(Runnable task, long delayMillis) {
        delayHandler.postDelayed(task, delayMillis);
    }

    /** The next button. */
    public void onRetry() {
        onContinue();
    }

    /** The cancel button. */
    public void onCancel() {
        dismissWarning();
    }

    public void onScreenShown() {
    }

    public void onReady() {
    }

    public void showVersionWarning() {
    }

    public void dismissWarning() {
    }

    public void onContinue() {
    }

    public void onViewReady() {
    }
}
