/*
 * Drives the selfie and liveness capture screen through five modes chosen by an int fragment_type
 * (0 to 4) together with a SessionState, both carried in the arguments Bundle built by newInstance
 * or show. onCreateView binds the views into public fields and sizes the face animation, eye dot
 * and face ring around the rectangle the selfie overlay computes from the screen size.
 * onActivityCreated then reads the arguments, calls updateUiForState to set texts, visibility and
 * animations for the mode, and installs a connection callback on the activity that disables the
 * buttons while a connection runs. Taps go through onClick, which closes the flow, sends a
 * ToggleStartData session message through the orchestrator, calls the activity's goBack, re-shows
 * the fragment in capture mode or opens the abort popup. Static helpers anchor and show the stop
 * signal on either side of the arrow animation.
 */
package de.valvidex.core.ui.main;

import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.ToggleStartData;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowLottieImageButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowSelfieOverlay;
import de.valvidex.core.util.BitmapLoadTask;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class SelfieCaptureFragment extends Fragment implements View.OnClickListener {

    /**
     * findInstance looks the fragment up by this same simple class name, so it only finds an
     * instance added under that tag.
     */
    public static String TAG = SelfieCaptureFragment.class.getSimpleName();

    /**
     * Stores type and state under the same two keys that show uses and onActivityCreated reads
     * back; changing a key in one place breaks the others.
     */
    public static SelfieCaptureFragment newInstance(
            int type, SessionState state) {
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        args.putSerializable("session_state", state);

        SelfieCaptureFragment fragment = new SelfieCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SelfieCaptureFragment findInstance(NetworkAwareActivity activity) {
        return (SelfieCaptureFragment) activity.getSupportFragmentManager().findFragmentByTag(SelfieCaptureFragment.class.getSimpleName());
    }

    /**
     * Builds the same arguments as newInstance but lets UiHelper.navigateTo create and place the
     * fragment; onClick's redo path calls this with type 1.
     */
    public static void show(NetworkAwareActivity activity, int type, SessionState state) {
        Bundle args = new Bundle();
        args.putInt("fragment_type", type);
        args.putSerializable("session_state", state);
        UiHelper.navigateTo(activity, SelfieCaptureFragment.class, args);
    }

    /**
     * Does nothing while the stop container is already visible, so repeated calls neither
     * re-anchor nor reload it. The container's end is tied to the arrow animation's start with a
     * 20dp margin, and a horizontal bias of 1.0 pushes it fully toward the end side.
     */
    public static void showStopSignalRight(SelfieCaptureFragment fragment) {
        if (!(fragment.stopContainer.getVisibility() == View.VISIBLE)) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(fragment.stopLayout);

            constraintSet.connect(IdRes.stop_container, ConstraintSet.END, IdRes.arrow_animation, ConstraintSet.START, IDnowCommonUtils.dpToPx(
                    fragment.getContext(), 20
            ));

            constraintSet.setHorizontalBias(IdRes.stop_container, 1.0f);

            constraintSet.applyTo(fragment.stopLayout);
            fragment.stopContainer.setVisibility(View.VISIBLE);
            // Loads the stop animation through the helper that does not start playback.
            UiHelper.setLottieAnimationNoPlay(fragment.stopSignalAnimation, "stop_signal.json", AnimationResources.stop_signal);
        }
    }

    /**
     * Mirror of showStopSignalRight: the container's start is tied to the arrow's end with 20dp,
     * and bias 0.0 keeps it toward the start side; here the animation is loaded through the
     * playing helper.
     */
    public static void showStopSignalLeft(SelfieCaptureFragment fragment) {
        if (!(fragment.stopContainer.getVisibility() == View.VISIBLE)) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(fragment.stopLayout);

            constraintSet.connect(IdRes.stop_container, ConstraintSet.START, IdRes.arrow_animation, ConstraintSet.END, IDnowCommonUtils.dpToPx(
                    fragment.getContext(), 20
            ));
            constraintSet.setHorizontalBias(IdRes.stop_container, 0.0f);
            constraintSet.applyTo(fragment.stopLayout);

            fragment.stopContainer.setVisibility(View.VISIBLE);
            UiHelper.setLottieAnimation(fragment.stopSignalAnimation, "stop_signal.json", AnimationResources.stop_signal);
        }
    }

    /**
     * Mode read from the arguments in onActivityCreated: 0 instructions, 1 capture, 2 preview, 3
     * success, 4 head-turn guidance; updateUiForState changes nothing for any other value.
     */
    public int fragmentType;
    public SessionState sessionState;
    public ConstraintLayout instructionContainer;
    public TextView titleText;
    public TextView messageText;
    public IDnowLottieImageButton captureButton;
    public IDnowPrimaryButton primaryButton;
    public IDnowGhostButton ghostButton;
    public ImageView previewImage;
    public ConstraintLayout loadingContainer;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView faceAnimation;
    public IDnowSelfieOverlay selfieOverlay;
    /**
     * Computed once in onCreateView from the screen size; mode 0 of updateUiForState reads it,
     * which works because onCreateView runs before onActivityCreated.
     */
    public RectF faceRect;
    /**
     * The face animation's own params object, changed in place and then re-applied with
     * setLayoutParams.
     */
    public ConstraintLayout.LayoutParams faceLayoutParams;
    public ImageView faceRingImage;
    public FrameLayout successContainer;
    public TextView successText;
    public FrameLayout stopContainer;
    public LottieAnimationView stopSignalAnimation;
    public TextView stopText;
    public LottieAnimationView checkmarkAnimation;
    public ConstraintLayout stopLayout;
    public LottieAnimationView eyesFocusDot;
    public LottieAnimationView arrowAnimation;
    public TextView instructionPopupText;
    /**
     * Set in onActivityCreated; the preview mode of updateUiForState reads its cameraConfig.
     */
    public IDnowActivity activity;

    public void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentType = getArguments().getInt("fragment_type");
        sessionState = (SessionState) getArguments().getSerializable("session_state");

        // Must be assigned before updateUiForState, whose preview mode dereferences
        // activity.cameraConfig.
        activity = (IDnowActivity) getActivity();

        updateUiForState();

        // Replaces whatever callback the activity held, so the activity now toggles this
        // fragment's buttons: onStart disables them and stops the capture pulse, onStop restores
        // them.
        activity.connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                primaryButton.setEnabled(false);
                captureButton.stopPulse();
                ghostButton.setEnabled(false);
            }

            @Override
            public void onStop() {
                // Re-enabling waits 1000 ms and is posted on primaryButton, so it runs on the UI
                // thread.
                primaryButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        primaryButton.setEnabled(true);
                        captureButton.startPulse();
                        ghostButton.setEnabled(true);
                    }
                }, 1000);

            }
        };

    }

    @Override
    public void onClick(View v) {
        // Shadows the field with the activity current at click time.
        IDnowActivity activity = (IDnowActivity) getActivity();
        if (v.getId() == IdRes.primary_button) {
            // proceed
            if (fragmentType == 0) {
                UiHelper.removeFragment(activity, SelfieCaptureFragment.class);
                activity.closeFlow();
            } else if (fragmentType == 2) {
                showLoading();
                IDnowOrchestrator.getInstance().sendSessionMessage(
                        new ToggleStartData(sessionState, true));
            }
        } else if (v.getId() == IdRes.capture_button) {
            // capture
            showLoading();
            // Capture shows loading and stops the pulse before handing back to the activity with
            // goBack.
            captureButton.stopPulse();
            activity.goBack();
        } else if (v.getId() == IdRes.ghost_button) {
            // redo
            show((NetworkAwareActivity) getActivity(), 1, sessionState);
        } else if (v.getId() == IdRes.close_button) {
            // close
            AbortPopupFragment.showAbortPopup(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.selfie_capture, container, false);

        instructionContainer = (ConstraintLayout) v.findViewById(IdRes.instruction_container);
        titleText = (TextView) v.findViewById(IdRes.title_text);
        messageText = (TextView) v.findViewById(IdRes.message_text);
        IDnowCommonUtils.setFont(getContext(), titleText, "bold");
        captureButton = (IDnowLottieImageButton) v.findViewById(IdRes.capture_button);
        primaryButton = (IDnowPrimaryButton) v.findViewById(IdRes.primary_button);
        ghostButton = (IDnowGhostButton) v.findViewById(IdRes.ghost_button);
        previewImage = (ImageView) v.findViewById(IdRes.preview_image);
        loadingContainer = (ConstraintLayout) v.findViewById(IdRes.loading_container);
        loadingAnimation = (LottieAnimationView) v.findViewById(IdRes.loading_animation);

        // The capture button has no text label, so its accessibility description is set here.
        captureButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.capture"));

        eyesFocusDot = v.findViewById(IdRes.eyes_focus_dot);
        arrowAnimation = (LottieAnimationView) v.findViewById(IdRes.arrow_animation);

        stopContainer = (FrameLayout) v.findViewById(IdRes.stop_container);
        stopSignalAnimation = v.findViewById(IdRes.stop_signal_animation);
        stopText = v.findViewById(IdRes.stop_text);
        instructionPopupText = v.findViewById(IdRes.instruction_popup_text);
        // Falls back to "STOP" when no override exists, unlike the getDisplayName lookups.
        stopText.setText(DocumentCaptureKeys.getOverrideOrDefault(
                "idnow.platform.liveness.v4.instruction.stop", "STOP"));

        LottieAnimationView closeButton = (LottieAnimationView) v.findViewById(IdRes.close_button);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.animation_close);
        // Tints only the animation's "disabledState" layer, in the theme's white.
        UiHelper.setLottieColor(closeButton, "disabledState",
                ThemeColors.getColor(ThemeColors.ColorRole.WHITE)
        );
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));
        stopLayout = v.findViewById(IdRes.stop_layout);
        faceAnimation = v.findViewById(IdRes.face_animation);

        selfieOverlay = (IDnowSelfieOverlay) v.findViewById(IdRes.selfie_overlay);
        faceAnimation.setScale(1.0f);

        checkmarkAnimation = (LottieAnimationView) v.findViewById(IdRes.checkmark_animation);
        checkmarkAnimation.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.tick.success"));
        successText = (TextView) v.findViewById(IdRes.success_text);
        IDnowCommonUtils.setFont(getContext(), successText, "bold");

        successContainer = (FrameLayout) v.findViewById(IdRes.success_container);
        // Kept in a field so updateUiForState can resize the face animation later.
        faceLayoutParams = (ConstraintLayout.LayoutParams) faceAnimation.getLayoutParams();

        faceRingImage = v.findViewById(IdRes.face_ring_image);
        FrameLayout.LayoutParams faceRingLayoutParams = (FrameLayout.LayoutParams) faceRingImage.getLayoutParams();
        ConstraintLayout.LayoutParams eyesFocusLayoutParams = (ConstraintLayout.LayoutParams) eyesFocusDot.getLayoutParams();

        // Screen size in pixels of the default display, which the overlay turns into the face
        // rectangle.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float screenWidth = size.x;
        float screenHeight = size.y;

        faceRect = selfieOverlay.computeFaceRect(screenWidth, screenHeight);
        int top = (int) faceRect.top;
        int faceWidth = (int) faceRect.width();

        // Only a positive top moves the views; otherwise they keep their layout positions. With
        // top 400px and 8dp converting to 16px, the face animation gets top margin 384 and width
        // 35dp more than the rectangle; the eye dot sits 40dp above top, and the ring is 22dp
        // wider and 5dp higher than the rectangle.
        if (top > 0) {
            faceLayoutParams.topMargin = top - IDnowCommonUtils.dpToPx(getContext(), 8);
            faceLayoutParams.width = faceWidth + IDnowCommonUtils.dpToPx(getContext(), 35);
            faceAnimation.setLayoutParams(faceLayoutParams);

            eyesFocusLayoutParams.topMargin = top - IDnowCommonUtils.dpToPx(getContext(), 40);
            eyesFocusDot.setLayoutParams(eyesFocusLayoutParams);

            faceRingLayoutParams.width = faceWidth + IDnowCommonUtils.dpToPx(getContext(), 22);
            faceRingLayoutParams.topMargin = top - IDnowCommonUtils.dpToPx(getContext(), 5);
            faceRingImage.setLayoutParams(faceRingLayoutParams);
        }

        closeButton.setOnClickListener(new CloseActivityClickListener(this));
        UiHelper.setLottieAnimation(eyesFocusDot, "eyes_focus_dot.json", AnimationResources.eyes_focus_dot);
        captureButton.setOnClickListener(this);
        // Clicks on close_button reach onClick, which opens the abort popup.
        closeButton.setOnClickListener(this);
        primaryButton.setOnClickListener(this);
        ghostButton.setOnClickListener(this);

        // Loading starts hidden; showLoading reveals it on capture or confirm, and mode 3 hides it
        // again.
        hideLoading();

        IDnowCommonUtils.setFont(getContext(), messageText, "regular");
        IDnowCommonUtils.setFont(getContext(), instructionPopupText, "regular");

        return v;
    }

    /**
     * Reloads the loading animation on every call, not just the visibility.
     */
    public final void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        UiHelper.setLottieAnimation(loadingAnimation, "animation_loading.json", AnimationResources.animation_loading);
    }

    public final void updateUiForState() {
        // Dispatches first on fragmentType; modes 0 and 4 then branch on the SessionState ordinal,
        // so reordering that enum changes which branch runs.
        switch (fragmentType) {
            case 0:
                // matched by SessionState ordinal
                switch (sessionState.ordinal()) {
                    // In mode 0, any ordinal other than 34 or 35 leaves the screen as laid out.
                    // Case 34 overrides the offsets from onCreateView: the face animation's top is
                    // the rectangle's own top, and its width is 20dp more than the rectangle.
                    case 34:
                        faceLayoutParams.topMargin = (int) faceRect.top;
                        faceLayoutParams.width = (int) (faceRect.width() + IDnowCommonUtils.dpToPx(
                                getContext(), 20
                        ));
                        faceAnimation.setLayoutParams(faceLayoutParams);

                        titleText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.instruction.title"));
                        messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.instruction.message"));

                        primaryButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.instruction.okButton"));

                        ghostButton.setVisibility(View.GONE);
                        captureButton.setVisibility(View.GONE);
                        // animations

                        UiHelper.setLottieAnimation(faceAnimation, "animation_selfie.json", AnimationResources.animation_selfie);
                        faceAnimation.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        break;
                    case 35:
                        // Case 35 moves the face animation 8dp above the rectangle, makes it 40dp
                        // wider, hides the title and shows the eye dot.
                        faceLayoutParams.topMargin = (int) (faceRect.top - IDnowCommonUtils.dpToPx(getContext(), 8));
                        faceLayoutParams.width = (int) (faceRect.width() + IDnowCommonUtils.dpToPx(getContext(), 40));
                        faceAnimation.setLayoutParams(faceLayoutParams);
                        UiHelper.setLottieAnimation(faceAnimation, "animation_liveness_instruction.json",
                                AnimationResources.animation_liveness_instruction);
                        titleText.setVisibility(View.GONE);
                        primaryButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.instruction.button"));
                        ghostButton.setVisibility(View.GONE);
                        captureButton.setVisibility(View.GONE);
                        // animations
                        eyesFocusDot.setVisibility(View.VISIBLE);

                        // Loops the instruction animation without end and attaches
                        // LivenessAnimationListener to its frame updates.
                        faceAnimation.setRepeatCount(LottieDrawable.INFINITE);
                        faceAnimation.setVisibility(View.VISIBLE);
                        previewImage.setVisibility(View.GONE);
                        faceAnimation.setScale(1.0f);
                        faceAnimation.addAnimatorUpdateListener(new LivenessAnimationListener(this));
                        break;
                }

                break;
            case 1:
                // capture selfie
                titleText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.capture.title"));
                messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.capture.message"));

                // INVISIBLE rather than GONE keeps the primary button's space in the layout while
                // the capture button is in use.
                primaryButton.setVisibility(View.INVISIBLE);
                ghostButton.setVisibility(View.GONE);
                captureButton.setVisibility(View.VISIBLE);
                captureButton.startPulse();
                faceAnimation.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);

                // The capture animation is loaded without playing; the pulse started above is the
                // moving cue.
                UiHelper.setLottieAnimationNoPlay(captureButton, "animation_capture.json", AnimationResources.animation_capture);
                break;
            case 2:
                // preview selfie
                if (activity.cameraConfig.isCropEnabled()) {
                    previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                titleText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.preview.title"));
                messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.preview.message"));

                primaryButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.preview.yesButton"));
                ghostButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.preview.redoButton"));

                primaryButton.setVisibility(View.VISIBLE);
                ghostButton.setVisibility(View.VISIBLE);
                captureButton.setVisibility(View.GONE);
                faceAnimation.setVisibility(View.GONE);

                previewImage.setVisibility(View.VISIBLE);
                // idFrame must already be set. Its YUV data becomes a bitmap, then a JPEG at
                // quality 100, which BitmapLoadTask loads into the preview.
                Frame f = SessionImageStore.getInstance().idFrame;
                ImageProcessor ip = new ImageProcessor(IDnowOrchestrator.appContext);
                byte[] jpegBytes = ip.toJpegBytes(ip.yuvToBitmap(f.data, f.width, f.height), 100);
                new BitmapLoadTask(previewImage).execute(jpegBytes);
                break;
            case 3:
                // Hides any loading left from an earlier step before the success view appears.
                hideLoading();
                instructionContainer.setVisibility(View.GONE);
                // show check mark

                checkmarkAnimation.setVisibility(View.VISIBLE);
                UiHelper.setLottieAnimation(checkmarkAnimation,
                        "animation_checkmark.json", AnimationResources.animation_checkmark
                );
                successText.setVisibility(View.VISIBLE);
                successContainer.setVisibility(View.VISIBLE);
                // SRC_IN keeps the ring image's alpha and replaces its colors with the
                // confirmation color.
                faceRingImage.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.CONFIRMATION),
                        PorterDuff.Mode.SRC_IN
                );

                // Only FACE_COMPARISON gets the selfie success text; every other state gets the
                // liveness text, or "Success!" when no override exists.
                if (sessionState == SessionState.FACE_COMPARISON) {
                    successText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.selfie.manual.success.message"));
                } else {
                    successText.setText(DocumentCaptureKeys.getOverrideOrDefault(
                            "idnow.platform.liveness.v4.success.message", "Success!"));
                }

                break;
            case 4:
                titleText.setVisibility(View.GONE);

                faceAnimation.setVisibility(View.GONE);

                // INVISIBLE keeps the primary button's slot, while the ghost button is removed
                // from the layout.
                primaryButton.setVisibility(View.INVISIBLE);
                ghostButton.setVisibility(View.GONE);
                eyesFocusDot.setVisibility(View.VISIBLE);

                // The popup shows the eyes-focus message first; the head-turn message follows
                // three seconds later in the branches below.
                instructionPopupText.setVisibility(View.VISIBLE);
                instructionPopupText.setText(DocumentCaptureKeys.getOverrideOrDefault(
                        "idnow.platform.liveness.v4.popup.eyes.focus.message",
                        "keep both eyes on blue dot"
                ));

                arrowAnimation.setVisibility(View.VISIBLE);
                // Ties message_text's bottom to stop_layout's bottom, so the message sits at the
                // bottom of that layout.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(stopLayout);
                constraintSet.connect(IdRes.message_text, ConstraintSet.BOTTOM, IdRes.stop_layout, ConstraintSet.BOTTOM);
                constraintSet.applyTo(stopLayout);

                // matched by SessionState ordinal
                switch (sessionState.ordinal()) {
                    // Ordinal 19 gets the left-turn texts and arrow, 20 the right-turn ones; any
                    // other ordinal leaves the message text and arrow animation unset.
                    case 19:
                        messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.instruction.left.message"));

                        String msg = DocumentCaptureKeys.getOverrideOrDefault(
                                "idnow.platform.liveness.v4.popup.face.left.message",
                                "Turn head left and stop"
                        );
                        // Hands the turn-left message to ResultMessageRunnable after 3000 ms,
                        // posted on the popup text view so it runs on the UI thread.
                        instructionPopupText.postDelayed(new ResultMessageRunnable(this,
                                msg
                        ), 3000);

                        UiHelper.setLottieAnimation(arrowAnimation, "arrow_left.json", AnimationResources.arrow_left);

                        break;

                    case 20:
                        messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v4.instruction.right.message"));

                        String msg2 = DocumentCaptureKeys.getOverrideOrDefault(
                                "idnow.platform.liveness.v4.popup.face.right.message",
                                "Turn head right and stop"
                        );
                        instructionPopupText.postDelayed(new ResultMessageRunnable(this,
                                msg2
                        ), 3000);
                        // Same pattern as the left turn, with the right arrow animation.
                        UiHelper.setLottieAnimation(arrowAnimation, "arrow_right.json", AnimationResources.arrow_right);
                        break;
                }
                break;
        }
    }
}
