/*
 * Drives a document-capture screen whose content depends on an integer screen type and a
 * SessionState. The possible screens are an instruction screen with an animation and a continue
 * button, a capture screen with step texts and a loader, a success screen with a checkmark, and a
 * verifying screen. Arguments stored by newInstance are read in onActivityCreated, which calls
 * showState; showState first fits the card overlay and border to the display, then switches on the
 * type and on the state's ordinal. The card rectangle from the overlay is kept in cardRect and
 * shared as corner points with the host activity through stateHelper.corners. onClick refreshes
 * those corners before handing control back through onInstructionConfirmed. The host must be an
 * IDnowActivity, because several methods cast getActivity() to it, and onCreateView must have
 * bound every view before showState runs.
 */
package de.valvidex.core.ui.main;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.services.RetryScheduler;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.IDnowLNIDcardOverlay;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CountdownTimerWrapper;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

/**
 * Handles clicks on its own close and next buttons, and touches on the bottom layout, which it
 * forwards to the activity.
 */
public class DocumentScanFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Equals the tag findFragment searches for, since both use the class's simple name.
     */
    public static final String TAG = DocumentScanFragment.class.getSimpleName();
    public ConstraintLayout loadingLayout;
    public LottieAnimationView loadingAnimation;
    public ConstraintLayout headerLayout;
    public LottieAnimationView animationView;
    public TextView titleText;
    public TextView messageText;
    public LottieAnimationView checkmarkAnimation;
    public IDnowPrimaryButton nextButton;
    public ConstraintLayout hintLayout;
    public IDnowLottieFlashLight flashLight;
    /**
     * Card area in screen pixels as returned by the overlay. It is recomputed by onCreateView,
     * updateCardBorder and the paper branch of screen type 10, and read by later layout code, so
     * it is null whenever the overlay returned no rectangle.
     */
    public RectF cardRect;
    public TextView resultHeader;
    public TextView hologramText;
    public TextView stepText;
    public Animation fadeAnimation;
    public IDnowIDCardBorder cardBorder;
    public ProgressBar progressBar;
    /**
     * Built and started in onActivityCreated with 90000 and 1000; onDestroyView cancels the
     * countdown held inside it.
     */
    public RetryScheduler sessionTimer;
    /**
     * Set on the security-feature capture screen and shown again by each showStepHeader cycle; the
     * first use comes six seconds after it is set.
     */
    public String popupMessage;
    public ConstraintLayout cardFrameLayout;
    public IDnowLNIDcardOverlay cardOverlay;
    public TextView hintText;
    /**
     * Four corner points of the card rectangle, also handed to the activity's stateHelper. The
     * field keeps its previous value, possibly null, when updateCardBorder finds no rectangle or a
     * top of zero or less.
     */
    public Corners corners;
    /**
     * Selects the sub-screen in showState and feeds the analytics labels; currentState below is
     * only compared with FRONT_OCR and BACK_OCR on the success screen.
     */
    public SessionState sessionState;
    public SessionState currentState;
    public DocumentType documentType;
    /**
     * Read from AppConfig's timeoutSeconds; only the value 1 changes behaviour, choosing the ocr2
     * text keys instead of the ocr ones.
     */
    public int ocrVersion;
    /**
     * Screen type from the arguments: showState handles 12, 11, 10 and 3, and setLoadingVisible
     * keeps the loader on for 3.
     */
    public int fragmentType;

    /**
     * The framework recreates fragments through a public no-argument constructor, so all state
     * travels in the arguments bundle instead of constructor parameters.
     */
    public DocumentScanFragment() {

    }


    /**
     * Packs the screen type, both states and the document type into the arguments under the keys
     * that onActivityCreated reads. Note that currentState comes before sessionState in the
     * parameter list.
     */
    public static DocumentScanFragment newInstance(int fragmentType, final SessionState currentState, final SessionState sessionState, DocumentType documentType) {
        DocumentScanFragment frag = new DocumentScanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", fragmentType);
        bundle.putSerializable("session_state", sessionState);
        bundle.putSerializable("current_state", currentState);
        bundle.putSerializable("document_type", documentType);
        frag.setArguments(bundle);
        return frag;
    }


    /**
     * Returns null when no fragment with this tag is attached; the cast assumes any fragment under
     * this tag is of this class.
     */
    public static DocumentScanFragment findFragment(NetworkAwareActivity activity) {
        return (DocumentScanFragment) activity.getSupportFragmentManager().findFragmentByTag(DocumentScanFragment.class.getSimpleName());

    }

    /** Shows the scan screen for the activity's state and selected document. */
    public static void show(IDnowActivity activity) {
        // Only the arguments bundle of the throwaway instance is used, because UiHelper is given
        // the class rather than the object. Screen type 0 matches no case in showState, so this
        // screen only fits the overlay and border. Both state keys receive the activity's
        // sessionState.
        Bundle bundle = newInstance(0, activity.sessionState, activity.sessionState, activity.selectedDocumentType).getArguments();
        UiHelper.showFragment(activity, IdRes.fragment_container, DocumentScanFragment.class, bundle, true, 0, 0);
    }

    public void setContinueVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The next button doubles as the retry control after a failed step. */
    public void setRetryVisible(boolean visible) {
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * INVISIBLE rather than GONE keeps the fragment's space in the layout. Before onCreateView, or
     * after the view is destroyed, the call does nothing.
     */
    public void setVisible(boolean visible) {
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Static pass-through so the delayed runnables in showStepHeader can switch to the step-two
     * texts.
     */
    public static void showStepTwoText(DocumentScanFragment fragment, String headerText, String messageText) {
        fragment.showTitleMessage(headerText, messageText);


    }

    /**
     * Removes the fragment by class through UiHelper; nothing here cancels the timer or pending
     * posts directly, since that happens in onDestroyView.
     */
    public static void dismiss(NetworkAwareActivity activity) {
        UiHelper.removeFragment(activity, DocumentScanFragment.class);

    }

    /**
     * Recomputes cardRect and, when the top edge lies below the screen top, stores the corners and
     * redraws the border with them. Coordinates are truncated to int before use.
     */
    public void updateCardBorder(){
        RectF rect = computeScreenCardRect();
        cardRect = rect;
        if (rect != null) {
            int top = (int) cardRect.top;
            int left = (int) cardRect.left;
            int width = (int) cardRect.width();
            int height = (int) cardRect.height();

            if (top > 0) {
                // Points are top-left, top-right, bottom-left, bottom-right; for left 40, top 300,
                // width 1000, height 630 this gives (40,300), (1040,300), (40,930), (1040,930).
                corners = new Corners(left, top, left + width, top,
                    left, top + height, left + width, top + height);

                // When the fragment is detached only the local corners field is updated, and the
                // activity keeps its older value.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ((IDnowActivity) activity).stateHelper.corners = corners;
                }
                // All four edges get the normal border colour here; showState switches to the
                // confirmation colour on the success and verifying screens.
                cardBorder.updateCorners(left,
                    top,
                    left + width,
                    top,
                    left,
                    top + height,
                    left + width,
                    top + height,
                    ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                    ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                    ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                    ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL)
                );
            }
        }
    }

    /**
     * With screen type 3 the loader is shown even when false is passed. The animation is loaded
     * only when the layout was not already visible, so repeated calls do not restart it.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible || fragmentType == 3) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
                UiHelper.setLottieAnimation(loadingAnimation, "animation_loading.json", AnimationResources.animation_loading);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the full default-display size, not the fragment's own bounds, and needs an attached
     * activity; cardOverlay must already be bound.
     */
    public RectF computeScreenCardRect() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        // Screen width and height in pixels.
        float scannerWidth = screenSize.x;
        float scannerHeight = screenSize.y;
        // Calculate card rect
        return cardOverlay.computeCardRect(scannerWidth, scannerHeight);
    }

    /**
     * The bar's maximum comes from SessionImageStore's resultCode times ten, with 0 treated as 30.
     * For example, a resultCode of 0 gives 300, and a resultCode of 12 gives 120.
     */
    public void startProgress() {
        int resultCode = SessionImageStore.getInstance().resultCode;
        if (resultCode == 0) resultCode = 30;

        int progressTime = (int) (resultCode * 10);

        // Only layer 1 of the progress drawable is tinted; the cast needs a LayerDrawable with at
        // least two layers.
        LayerDrawable ld = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable d = ld.getDrawable(1);
        int color = ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY);
        // API 29 and above take a BlendModeColorFilter; older versions fall back to the PorterDuff
        // overload with the same SRC_ATOP mode.
        if (Build.VERSION.SDK_INT >= 29){
            d.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        progressBar.setMax(progressTime);
        progressBar.setProgress(0);

        // ProgressRunnable gets this fragment and the maximum and runs on its own thread, started
        // before the bar is made visible.
        Thread t = new Thread(new ProgressRunnable(this, progressTime));
        t.start();

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Same key set as showFrontInstruction but for the back side, picking ocr2 keys when
     * ocrVersion is 1.
     */
    public final void showBackSideInstruction() {
        if (1 == ocrVersion) {
            showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.title"),
                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.message"));
        } else {
            showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.title"),
                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.message"));
        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // All fields are filled before showState, since it reads documentType, ocrVersion, both
        // states and fragmentType.
        super.onActivityCreated(savedInstanceState);
        fragmentType = getArguments().getInt("fragment_type");
        sessionState = (SessionState) getArguments().getSerializable("session_state");
        currentState = (SessionState) getArguments().getSerializable("current_state");
        ocrVersion = AppConfig.getInstance().timeoutSeconds;
        documentType = (DocumentType) getArguments().getSerializable("document_type");
        showState(sessionState, fragmentType);

        IDnowActivity activity = (IDnowActivity) getActivity();
        // Replaces any earlier callback on the activity. Buttons are disabled when a connection
        // event starts, so the user cannot continue or toggle the flashlight mid-reconnect.
        activity.connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                nextButton.setEnabled(false);
                flashLight.setClickable(false);
            }

            @Override
            public void onStop() {

                // Re-enabling is delayed by 1000 ms and posted on nextButton's message queue.
                nextButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(true);
                        flashLight.setClickable(true);
                    }
                }, 1000);

            }
        };
        sessionTimer = new RetryScheduler(90000, 1000);
        sessionTimer.startTimer();
        // The label is built from sessionState and fragmentType; onDestroyView ends the event with
        // the same label.
        InsightsTracker.startEvent(InsightsTracker.getScreenLabel(sessionState, fragmentType));
    }

    @Override
    public void onClick(View view) {
        // Host is cast to IDnowActivity; both branches pass it on, so it must be non-null when a
        // click arrives.
        IDnowActivity activity = (IDnowActivity) getActivity();
        Corners corners;
        if(view.getId() == IdRes.button_next){
            // The fragment removes itself first, then copies its last corners, which are null if
            // updateCardBorder never stored any, to the activity before reporting the
            // confirmation.
            UiHelper.removeFragment(activity, DocumentScanFragment.class);
            corners = this.corners;
            activity.stateHelper.corners = corners;

            InsightsTracker.recordEvent(InsightsTracker.getReadyButtonLabel(sessionState));
            activity.onInstructionConfirmed();
        }else if(view.getId() == IdRes.close_button){
            // Close opens the abort popup without removing this fragment.
            AbortPopupFragment.showAbortPopup(activity);
            InsightsTracker.recordEvent(InsightsTracker.getCancelLabel(sessionState));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds every view field used later; showState relies on these, so it must run after this
        // method.
        View view = inflater.inflate(LayoutRes.fragment_document_scan, container, false);
        headerLayout = (ConstraintLayout) view.findViewById(IdRes.header_layout);
        hintLayout = (ConstraintLayout) view.findViewById(IdRes.hint_layout);
        titleText = (TextView) view.findViewById(IdRes.title_text);
        messageText = (TextView) view.findViewById(IdRes.message_text);
        nextButton = (IDnowPrimaryButton) view.findViewById(IdRes.button_next);
        loadingLayout = (ConstraintLayout) view.findViewById(IdRes.loading_layout);
        loadingAnimation = (LottieAnimationView) view.findViewById(IdRes.loading_animation);
        flashLight = (IDnowLottieFlashLight) view.findViewById(IdRes.flash_light);
        resultHeader = (TextView) view.findViewById(IdRes.result_header);
        hologramText = (TextView) view.findViewById(IdRes.hologram_text);
        stepText = (TextView)view.findViewById(IdRes.step_text);
        progressBar = view.findViewById(IdRes.progress_bar);
        cardFrameLayout = (ConstraintLayout) view.findViewById(IdRes.card_frame_layout);
        hintText = (TextView) view.findViewById(IdRes.hint_text);
        // Uses the configured override text when present, otherwise the given English default.
        hintText.setText(DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.hint.hold.phone.still", "Hold the phone still"));
        ConstraintLayout bottomConstraintLayout = (ConstraintLayout) view.findViewById(IdRes.bottom_layout);
        // Touches on the bottom area go to onTouch, which forwards them to the activity.
        bottomConstraintLayout.setOnTouchListener(this);

        int backgroundColor = getContext().getResources().getColor(ColorRes.loading_background);
        loadingLayout.setBackgroundColor(backgroundColor);
        // Making the loader non-clickable lets taps fall through to the views beneath it.
        loadingLayout.setClickable(false);

        // The flashlight animation is loaded without playing; showState later decides whether to
        // show it or play it.
        UiHelper.setLottieAnimationNoPlay(flashLight, "animation_flashlight.json", AnimationResources.animation_flashlight);

        LottieAnimationView closeButton = (LottieAnimationView) view.findViewById(IdRes.close_button);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.animation_close);
        // Tints the layer named disabledState in the close animation white.
        UiHelper.setLottieColor(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        animationView = (LottieAnimationView) view.findViewById(IdRes.animation_view);
        cardOverlay = (IDnowLNIDcardOverlay) view.findViewById(IdRes.card_overlay);
        // Scale 1 draws the Lottie composition at its natural size before showState adjusts
        // margins.
        animationView.setScale(1);

        checkmarkAnimation = (LottieAnimationView) view.findViewById(IdRes.checkmark_animation);
        checkmarkAnimation.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.tick.success"));
        cardBorder = (IDnowIDCardBorder) view.findViewById(IdRes.card_border);

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Flashlight taps go to FlashLightListener, which receives this fragment.
        flashLight.setFlashLightOnClick(new FlashLightListener(this));

        ConstraintLayout.LayoutParams cardFrameLayoutParams = (ConstraintLayout.LayoutParams) cardFrameLayout.getLayoutParams();

        // cardOverlay is bound a few lines above, which computeScreenCardRect needs.
        RectF rect = computeScreenCardRect();
        cardRect = rect;
        if (rect != null) {
            // The frame is 40 dp shorter, 7 dp wider and 20 dp lower than the card. At density 3,
            // a card with top 300, width 1000 and height 630 gives a frame with top margin 360,
            // width 1021 and height 510.
            cardFrameLayoutParams.height = (int) cardRect.height() - IDnowCommonUtils.dpToPx(getContext(), 40);
            cardFrameLayoutParams.width = (int) cardRect.width() + IDnowCommonUtils.dpToPx(getContext(), 7);
            cardFrameLayoutParams.topMargin = (int) cardRect.top + IDnowCommonUtils.dpToPx(getContext(), 20);
            cardFrameLayout.setLayoutParams(cardFrameLayoutParams);
        }

        // The hologram label alone is bold; the other texts use the regular face.
        IDnowCommonUtils.setFont(getContext(), titleText, "regular");
        IDnowCommonUtils.setFont(getContext(), messageText, "regular");
        IDnowCommonUtils.setFont(getContext(), resultHeader, "regular");
        IDnowCommonUtils.setFont(getContext(), stepText, "regular");
        IDnowCommonUtils.setFont(getContext(), hologramText, "bold");


        return view;
    }


    @Override
    public void onDestroyView() {
        // Tears down what onActivityCreated started: the view animation, the countdown and the
        // analytics event.
        super.onDestroyView();

        animationView.clearAnimation();
        // Both levels are null-checked before cancelling; the cast assumes RetryScheduler holds a
        // CountdownTimerWrapper.
        if (sessionTimer.timer != null) {
            CountdownTimerWrapper c = (CountdownTimerWrapper) sessionTimer.timer;
            if (c.timer != null) {
                c.timer.cancel();
            }
        }

        // Uses the same label as startEvent in onActivityCreated, so sessionState and
        // fragmentType must be unchanged for the start and end to pair.
        InsightsTracker.endEvent(InsightsTracker.getScreenLabel(sessionState, fragmentType));

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Null when the fragment is detached, in which case the touch is still consumed but not
        // forwarded.
        IDnowActivity activity = (IDnowActivity) getActivity();
        if (activity != null) {
            activity.onTouch(view, event);
        }
        // Returning true consumes every touch on the bottom layout, so it does not reach views
        // behind it.
        return true;
    }

    /**
     * Only paper documents change the overlay shape; other types keep whatever ratios the overlay
     * already has.
     */
    public void applyDocumentOverlay(DocumentType documentType){
        if (IDnowCommonUtils.isPaperDocument(documentType)) {
            double screenRatio = IDnowCommonUtils.getScreenAspectRatio(getActivity());
            // The second ratio grows from 1.0 to 1.1 on screens whose aspect ratio exceeds 1.8,
            // for example 2400 by 1080, which gives about 2.22.
            cardOverlay.setCardRatios(0.92f, screenRatio > 1.8 ? 1.1f : 1.0f, 0.12f);
        }
    }

    // Sub-screens are selected by the ordinal of the session state.
    public void showState(SessionState state, int fragmentType) {

        // Overlay ratios are set before updateCardBorder so cardRect and the border use the paper
        // shape. The ordinal cases below follow the declaration order of SessionState, so
        // reordering that enum changes which branch runs.
        applyDocumentOverlay(documentType);
        updateCardBorder();

        switch (fragmentType) {
            case 12: {
                // Success screen: shows the header and pins the title's bottom to the hint
                // layout's bottom.
                setHeaderVisible(true);

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(hintLayout);
                constraintSet.connect(IdRes.title_text, ConstraintSet.BOTTOM, IdRes.hint_layout, ConstraintSet.BOTTOM);
                constraintSet.applyTo(hintLayout);


                // States not listed leave the title text unchanged, although the checkmark and
                // border below still apply.
                switch (state.ordinal()) {
                    case 8:
                        if (1 == ocrVersion) {
                            showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.message.success"));
                        } else {
                            showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.message.success"));
                        }
                        break;
                    case 14:
                        if (1 == ocrVersion) {
                            showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.message.success"));
                        } else {
                            showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.message.success"));
                        }
                        break;

                    case 22:
                    case 23:

                        // Security-feature success hides the step label that the capture screen
                        // may have left on screen.
                        stepText.setVisibility(View.GONE);

                        showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v4.message.success"));

                        break;


                }

                cardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorRole.CONFIRMATION));
                titleText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                UiHelper.setLottieAnimation(checkmarkAnimation, "animation_checkmark.json", AnimationResources.animation_checkmark);

                // With liveness enabled, these messages overwrite the ordinal-based text above,
                // and a SessionResetTask for the same state is posted 3000 ms later on the
                // checkmark view.
                if (AppConfig.getInstance().livenessEnabled) {
                    if (currentState == SessionState.FRONT_OCR) {
                        showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.frontside.success.message"));
                        checkmarkAnimation.postDelayed(new SessionResetTask(this, state), 3000);
                    } else if (currentState == SessionState.BACK_OCR) {
                        showSuccessMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.backside.success.message"));
                        checkmarkAnimation.postDelayed(new SessionResetTask(this, state), 3000);
                    }
                }
                break;

            }
            case 11: {
                // Capture screen: front or back instructions with the loader, or the two-step
                // security-feature flow.
                switch (state.ordinal()) {

                    case 2:
                        showFrontInstruction();
                        break;
                    case 8:
                        showFrontInstruction();
                        setLoadingVisible(true);
                        break;
                    case 14:
                        showBackSideInstruction();
                        setLoadingVisible(true);
                        break;
                    case 22:
                    case 23:
                        // The progress bar only runs when the vibrate flag is set.
                        if (AppConfig.getInstance().vibrate)
                            startProgress();

                        // Must be created before showStepHeader, whose first delayed run at 3 s
                        // starts this two-second fade on the step label.
                        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
                        fadeAnimation.setDuration(2000);

                        String headerText = DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.header.step1");
                        showStepHeader(headerText);
                        popupMessage = DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.securityfeature.v5.popup.message", "Center card in frame");
                        showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.title.step1"),
                                DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.message.step1"));

                        setLoadingVisible(true);
                        // The flashlight is shown statically when tracking is off and played as an
                        // animation when it is on.
                        if (!AppConfig.getInstance().trackingEnabled) {
                            flashLight.showFlashLight();
                        } else {
                            flashLight.playFlashLightAnimation();
                        }
                        break;
                    case 9:
                        showBackSideInstruction();
                        break;

                }

                break;
            }
            case 10: {
                // Instruction screen. Paper documents recompute the card rectangle and place the
                // animation exactly over it, 10 dp taller.
                if(IDnowCommonUtils.isPaperDocument(documentType)){
                    FrameLayout.LayoutParams animationViewParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();

                    RectF rect = computeScreenCardRect();
                    cardRect = rect;
                    if (rect != null) {
                        int top = (int) cardRect.top;
                        int width = (int) cardRect.width();
                        int height = (int) cardRect.height();

                        animationViewParams.topMargin = top;
                        animationViewParams.height = height + IDnowCommonUtils.dpToPx(getContext(), 10);
                        animationViewParams.bottomMargin = (int) cardRect.bottom;
                        animationView.setLayoutParams(animationViewParams);
                    }

                }else {
                    FrameLayout.LayoutParams animationViewParams = (FrameLayout.LayoutParams) animationView.getLayoutParams();
                    // Other documents reuse cardRect from updateCardBorder earlier in this call,
                    // so a null or non-positive top leaves the margins untouched.
                    RectF rect = cardRect;
                    if (rect != null) {
                        int top = (int) rect.top;
                        if (top > 0) {
                            double screenRatio = IDnowCommonUtils.getScreenAspectRatio(getActivity());
                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            Point screenSize = new Point();
                            display.getSize(screenSize);
                            // Lift the animation by a share of the screen height, a larger one on tall screens.
                            float screenHeightDivisor = screenRatio > 1.8 ? 16.0f : 20.0f;

                            // For a 2400 px tall screen with ratio 2.0 the divisor is 16, giving
                            // 150, so a card top of 600 becomes a top margin of 450.
                            animationViewParams.topMargin = top - (int) (screenSize.y / screenHeightDivisor);
                            // The bottom margin shrinks by 60 px only when the stored sessionState
                            // is SHOW_FRONT_SECURITY_INSTRUCTION.
                            animationViewParams.bottomMargin = (int) cardRect.bottom - (this.sessionState == SessionState.SHOW_FRONT_SECURITY_INSTRUCTION ? 60 : 0);
                            animationView.setLayoutParams(animationViewParams);
                        }
                    }
                }
                switch (state.ordinal()) {

                    case 31:
                        // Each instruction state logs a fixed analytics string before choosing
                        // texts.
                        InsightsTracker.recordEvent("Front_Ocr_Instruction screen shown");

                        // Liveness uses the manual key set and its start-button text regardless of
                        // ocrVersion.
                        if (AppConfig.getInstance().livenessEnabled) {
                            showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.frontside.title"),
                                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.frontside.message"),
                                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.startButton"), "animation_id_front.json",
                                    AnimationResources.animation_id_front);
                        } else {
                            if (1 == ocrVersion) {
                                showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.title"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.message"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.okButton"), "animation_id_front.json",
                                        AnimationResources.animation_id_front);
                            } else {
                                showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.title"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.message"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.okButton"), "animation_id_front.json",
                                        AnimationResources.animation_id_front);
                            }
                        }
                        break;
                    case 32:
                        InsightsTracker.recordEvent("Back_Ocr_Instruction screen shown");

                        if (AppConfig.getInstance().livenessEnabled) {
                            showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.backside.title"),
                                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.backside.message"),
                                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.startButton"), "animation_id_back.json",
                                    AnimationResources.animation_id_back);
                        } else {
                            if (1 == ocrVersion) {
                                showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.title"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.message"),
                                        DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.backside.okButton"), "animation_id_back.json",
                                        AnimationResources.animation_id_back);
                            } else {
                                // Paper documents get the paper back-side animation resource while
                                // keeping the same file name argument.
                                if(IDnowCommonUtils.isPaperDocument(documentType)) {
                                    showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.title"),
                                            DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.message"),
                                            DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.okButton"),  "animation_id_back.json",
                                            AnimationResources.animation_paper_document_back);
                                }else {
                                    showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.title"),
                                            DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.message"),
                                            DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.backside.okButton"), "animation_id_back.json",
                                            AnimationResources.animation_id_back);
                                }
                            }
                        }
                        break;
                    case 33:
                        InsightsTracker.recordEvent("SF_Instruction screen shown");

                        showInstruction(DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v4.instruction.title"),
                                DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v4.instruction.message"),
                                DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v4.instruction.startButton"), "animation_security_features.json",
                                AnimationResources.animation_security_features);
                        // The security-feature animation loops until the view is cleared.
                        animationView.setRepeatCount(LottieDrawable.INFINITE);

                        ConstraintLayout.LayoutParams hologramTextParams = (ConstraintLayout.LayoutParams) hologramText.getLayoutParams();
                        // Places the hologram label 15 dp below the card's bottom edge; this reads
                        // cardRect without a null check.
                        hologramTextParams.topMargin = (int) (cardRect.bottom+IDnowCommonUtils.dpToPx(getActivity(), 15));
                        hologramText.setLayoutParams(hologramTextParams);

                        hologramText.setVisibility(View.VISIBLE);
                        hologramText.setText(DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.securityfeature.v4.instruction.left.circle.hologram.text", "Flash\nHologram"));

                        break;


                }
                break;
            }
            case 3: {
                // Verifying screen: logs that it was shown and starts a timed event under its own
                // label.
                InsightsTracker.recordEvent("SF_Verifying results screen shown");
                InsightsTracker.startEvent("TS_Security feature verifying results screen");
                showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.analyzing.v4.title"),
                        DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.analyzing.v4.message"));

                // Screen type 3 also keeps the loader forced on inside setLoadingVisible.
                setLoadingVisible(true);

                cardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorRole.CONFIRMATION));


                ConstraintLayout.LayoutParams hologramTextParams = (ConstraintLayout.LayoutParams) resultHeader.getLayoutParams();
                // The header sits at 40 percent of the card's height below its top; for top 300
                // and height 630 that is 552.
                hologramTextParams.topMargin = (int) (cardRect.top+cardRect.height()*0.4);
                resultHeader.setLayoutParams(hologramTextParams);

                String text = DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.analyzing.v4.header");
                resultHeader.setText(text);
                resultHeader.setVisibility(View.VISIBLE);
                // The result header replaces the message line, which is hidden.
                messageText.setVisibility(View.GONE);

                break;
            }


        }

    }

    /**
     * Shows the checkmark and hides the message, animation and next button; INVISIBLE keeps the
     * button's space.
     */
    public final void showSuccessMessage(String text) {
        titleText.setText(text);
        checkmarkAnimation.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the animation and next button. Only the stored sessionState FRONT_SECURITY_FEATURE
     * removes the button from the layout; other states keep its space.
     */
    public final void showTitleMessage(String titleText, String subtitleText) {
        this.titleText.setText(titleText);
        this.messageText.setText(subtitleText);
        animationView.setVisibility(View.GONE);

        if (sessionState == SessionState.FRONT_SECURITY_FEATURE) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does not change the next button's visibility, so a previous hide through showTitleMessage or
     * showSuccessMessage stays in effect.
     */
    public final void showInstruction(String headerText, String subtitleText, String nextButttonText, String animationPath, int resourceId) {
        titleText.setText(headerText);
        messageText.setText(subtitleText);
        nextButton.setText(nextButttonText);
        UiHelper.setLottieAnimation(animationView, animationPath, resourceId);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();

    }

    /**
     * Only delegates to the Fragment implementation.
     */
    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    /**
     * Hiding uses INVISIBLE so the border keeps its layout space; showing skips the call when
     * already visible.
     */
    public void setCardBorderVisible(boolean visible) {
        if (visible) {
            if (cardBorder.getVisibility() != View.VISIBLE)
                cardBorder.setVisibility(View.VISIBLE);
        } else {
            cardBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses the ocr2 front-side keys when ocrVersion is 1, otherwise the ocr keys.
     */
    public final void showFrontInstruction() {
        if (1 == ocrVersion) {
            showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.title"),
                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr2.v4.instruction.frontside.message"));
        } else {
            showTitleMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.title"),
                    DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v4.instruction.frontside.message"));
        }
    }


    /**
     * Runs a repeating cycle. It shows the text, fades it out after 3 s, then after another 3 s
     * shows the step-two texts and calls itself with popupMessage, so the cycle repeats every six
     * seconds while the view keeps its posts.
     */
    public final void showStepHeader(String text) {
        stepText.setText(text);
        stepText.setVisibility(View.VISIBLE);
        stepText.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fade starts and the view is set to GONE in the same step, so the fade plays
                // while the view leaves the layout.
                stepText.startAnimation(fadeAnimation);
                stepText.setVisibility(View.GONE);
                stepText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String headerText = DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.title.step2");
                        String messageText = DocumentCaptureKeys.getDisplayName("idnow.platform.securityfeature.v5.message.step2");
                        // Step two reuses showTitleMessage, which also hides the animation and the
                        // next button each cycle.
                        showStepTwoText(DocumentScanFragment.this, headerText, messageText);
                        showStepHeader(DocumentScanFragment.this.popupMessage);
                    }

                }, 3000);
            }

        }, 3000);
    }

    /**
     * Mirrors setCardBorderVisible for the header: INVISIBLE when hidden, and no call when already
     * visible.
     */
    public void setHeaderVisible(boolean visible) {
        if (visible) {
            if (headerLayout.getVisibility() != View.VISIBLE)
                headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.INVISIBLE);
        }
    }


}
