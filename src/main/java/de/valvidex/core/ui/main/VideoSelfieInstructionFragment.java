/*
 * Fragment that shows the instructions before the video selfie: a selfie animation sized to a face
 * oval, instruction text, a start button and a close button. showIn passes type 0 and the
 * JALVOLIA_LIVENESS state. onCreateView sizes the views from the display, then onActivityCreated
 * fills the texts for the state and installs a connection callback on the host activity. Start
 * begins the selfie on the IDnowActivity, close opens the abort popup, and onResume disables start
 * whenever no network is available.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.ThemeColors.ColorRole;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowJalvoLiaOverlay;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ResourceIds;

import java.util.Objects;

public class VideoSelfieInstructionFragment extends Fragment implements View.OnClickListener {
    /**
     * Only type 0 fills the texts and lets start begin the selfie; any other value leaves the
     * texts unset and makes start do nothing.
     */
    public int fragmentType;
    public LottieAnimationView animationView;
    public ConstraintLayout.LayoutParams animationLayoutParams;
    /**
     * Oval from the face overlay for the display size; its top and height place the selfie
     * animation.
     */
    public RectF overlayBounds;
    public TextView instructionText;
    public TextView secondaryText;
    public IDnowPrimaryButton startButton;
    public SessionState sessionState;
    public ConstraintLayout overlayLayout;
    public ConstraintLayout contentContainer;
    public IDnowJalvoLiaOverlay jalvoLiaOverlay;

    public static void showIn(NetworkAwareActivity activity) {
        Bundle args = new Bundle();
        args.putInt("fragment_type", 0);
        args.putSerializable("session_state", SessionState.JALVOLIA_LIVENESS);
        UiHelper.navigateTo(activity, VideoSelfieInstructionFragment.class, args);
    }

    /**
     * Returns null when the manager holds no fragment tagged with this class's simple name.
     */
    public static VideoSelfieInstructionFragment findInFragmentManager(NetworkAwareActivity activity) {
        return (VideoSelfieInstructionFragment) activity.getSupportFragmentManager().findFragmentByTag(VideoSelfieInstructionFragment.class.getSimpleName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Needs the Bundle from showIn; without arguments this throws NullPointerException.
        fragmentType = arguments.getInt("fragment_type");
        sessionState = (SessionState) arguments.getSerializable("session_state");
        if (fragmentType == 0) {
            // Session states are matched by their position in the enum
            switch (sessionState.ordinal()) {
                // The two cases differ only in the start button, disabled for ordinal 27 and
                // enabled for 28; any other state leaves the texts unset, and reordering
                // SessionState changes which states match.
                case 27:

                    instructionText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.jalvolia.instruction.message"));
                    startButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.jalvolia.instruction.startButton"));
                    UiHelper.setLottieAnimation(animationView, "animation_selfie.json", AnimationResources.SELFIE);
                    animationView.setVisibility(View.VISIBLE);
                    // Nothing here enables it again except the connection callback's onStop.
                    startButton.setEnabled(false);
                    break;
                case 28:
                    instructionText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.jalvolia.instruction.message"));
                    startButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.jalvolia.instruction.startButton"));
                    UiHelper.setLottieAnimation(animationView, "animation_selfie.json", AnimationResources.SELFIE);
                    animationView.setVisibility(View.VISIBLE);
                    startButton.setEnabled(true);
                    break;
            }
        }

        // Replaces any connection callback the activity already had, so only this fragment's
        // callback stays installed.
        IDnowActivity activity = (IDnowActivity) getActivity();
        activity.connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                // onStart disables start and shows the connection-lost message; onStop enables
                // start again.
                startButton.setEnabled(false);
                activity.showMessage(VideoSelfieInstructionFragment.this.getResources().getString(ResourceIds.CONNECTION_LOST_MESSAGE));
            }

            @Override
            public void onStop() {
                startButton.setEnabled(true);
            }
        };
        InsightsTracker.recordEvent("Video_selfie_pre_Instruction screen shown");
        InsightsTracker.startEvent("TS_Video Selfie instruction screen");
    }

    @Override
    public void onClick(View v) {
        IDnowActivity activity = (IDnowActivity) getActivity();

        // Start and close share this listener and are told apart by view id.
        if (v.getId() == IdRes.START_BUTTON) {
            if (fragmentType == 0) {
                InsightsTracker.recordEvent("Video_selfie_Start button");
                activity.startVideoSelfie();
            }
        } else if (v.getId() == IdRes.CLOSE_BUTTON) {
            InsightsTracker.recordEvent("Video_selfie_Cancel button");

            // Throws NullPointerException when the fragment is already detached, before any popup
            // is shown.
            Objects.requireNonNull(activity);
            AbortPopupFragment.showAbortPopup(activity);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.VIDEO_SELFIE_INSTRUCTION, container, false);
        instructionText = (TextView) rootView.findViewById(IdRes.INSTRUCTION_TEXT);
        startButton = (IDnowPrimaryButton) rootView.findViewById(IdRes.START_BUTTON);

        overlayLayout = (ConstraintLayout) rootView.findViewById(IdRes.OVERLAY_LAYOUT);


        // Setup animation view
        LottieAnimationView animationView = (LottieAnimationView) rootView.findViewById(IdRes.FACE_ANIMATION);
        secondaryText = (TextView) rootView.findViewById(IdRes.SECONDARY_TEXT);

        // Content container
        contentContainer = rootView.findViewById(IdRes.CONTENT_CONTAINER);

        // Close button design
        LottieAnimationView closeButton = rootView.findViewById(IdRes.CLOSE_BUTTON);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.CLOSE);
        UiHelper.setLottieColor(closeButton, "disabledState", ThemeColors.getColor(ColorRole.WHITE));
        // Gives the icon-only close button a label for screen readers.
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        // Selfie animation and face overlay
        this.animationView = (LottieAnimationView) rootView.findViewById(IdRes.ANIMATION_VIEW);
        jalvoLiaOverlay = rootView.findViewById(IdRes.FACE_TEC_OVERLAY);

        // The params object is kept in a field and changed in place, then set back so the new
        // margin and height take effect.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.animationView.getLayoutParams();
        this.animationLayoutParams = layoutParams;

        // Attempt to calculate the bounds of our overlay
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize fills the point with the display width and height in pixels.
        display.getSize(size);
        float vw = (float) size.x;
        float vh = (float) size.y;

        // Compute the oval coordinates
        overlayBounds = jalvoLiaOverlay.computeOval(vw, vh);

        // Example: an oval with top 300 px and height 600 px at a density of 2 gives top margin
        // 300 + 40 = 340 px and height 600 + 70 = 670 px; a top of 0 or less keeps the inflated
        // layout.
        int topMargin = (int) overlayBounds.top;
        overlayBounds.width();
        if (topMargin > 0) {
            this.animationLayoutParams.topMargin = topMargin + IDnowCommonUtils.dpToPx(getContext(), 20);
            this.animationLayoutParams.height = (int) overlayBounds.height() + IDnowCommonUtils.dpToPx(getContext(), 35);
            this.animationView.setLayoutParams(this.animationLayoutParams);
        }

        // When the screen aspect ratio is below 1.8, the text guideline's vertical bias moves to
        // 0.9, near the bottom of its range.
        if (IDnowCommonUtils.getScreenAspectRatio(getActivity()) < 1.8) {
            ConstraintSet set = new ConstraintSet();
            // clone copies the container's current constraints, so applyTo changes only the bias.
            set.clone(contentContainer);

            set.setVerticalBias(IdRes.TEXT_GUIDE, 0.9F);

            set.applyTo(contentContainer);
        }

        closeButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        // The overlay layout starts hidden; nothing in this fragment shows it.
        overlayLayout.setVisibility(View.GONE);

        IDnowCommonUtils.setFont(getContext(), instructionText, "regular");
        IDnowCommonUtils.setFont(getContext(), secondaryText, "regular");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the timed event started in onActivityCreated; this happens in onDestroy, after the
        // view is gone.
        InsightsTracker.endEvent("TS_Video Selfie instruction screen");
    }

    @Override
    public void onResume() {
        super.onResume();

        Context context = getContext();
        // Only disables; re-enabling is left to the connection callback's onStop.
        if (!IDnowCommonUtils.isNetworkAvailable(context)) startButton.setEnabled(false);
    }

}
