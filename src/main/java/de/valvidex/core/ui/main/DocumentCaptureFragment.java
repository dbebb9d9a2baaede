/*
 * Drives one capture screen in three modes chosen by the fragment_type argument: 0 is live
 * capture, 1 previews a stored image for confirmation, and 2 shows an instruction animation. The
 * static show and newInstance helpers pack the session state, the document type string and the
 * DocumentType into arguments. onActivityCreated reads them back, sizes the card overlay, draws
 * its border and sets up the chosen mode. Clicks on capture, continue, retake and close are
 * dispatched by view id, either to the host IDnowActivity or to the orchestrator through
 * submitDocument. A ConnectionCallback installed on the activity locks the controls between its
 * onStart and onStop calls, and one insights event spans the view's lifetime.
 */
package de.valvidex.core.ui.main;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.CountStartData;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieFlashLight;
import de.valvidex.core.ui.component.IDnowLottieImageButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.views.IDnowIDCardBorder;
import de.valvidex.core.ui.views.IDnowLNIDcardOverlay;
import de.valvidex.core.util.BitmapLoadTask;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.core.util.YuvConverter;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class DocumentCaptureFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * This is the same string findFragment looks up, since both use the simple class name.
     */
    public static final String TAG = DocumentCaptureFragment.class.getSimpleName();

    public ConstraintLayout rootLayout;
    public TextView hintText;
    public TextView messageText;
    public TextView titleText;

    public IDnowPrimaryButton continueButton;
    public ConstraintLayout loadingLayer;
    public LottieAnimationView loadingAnimation;

    public IDnowLottieFlashLight flashLightButton;
    public IDnowLottieImageButton captureButton;
    public ImageView previewImage;

    public LinearLayout actionLayout;
    public TextView redoButton;
    public LottieAnimationView retakeAnimation;

    /**
     * Comes from the arguments. It is compared case-insensitively against driversLicense and
     * bankDocument and is built into text keys on the instruction screen.
     */
    public String documentType;
    /**
     * Screen mode: 0 is capture, 1 is preview and 2 is the additional document instruction; any
     * other value skips all mode setup.
     */
    public int fragmentType;


    public LottieAnimationView documentAnimation;
    public LottieAnimationView statusAnimation;
    public IDnowLNIDcardOverlay cardOverlay;
    public IDnowIDCardBorder cardBorder;
    /**
     * Holds the last card rectangle derived from the overlay and the screen size. drawCardBorder
     * and instruction mode rewrite it, and it is null when the overlay yields none.
     */
    public RectF cardRect;
    public ConstraintLayout instructionLayout;

    /**
     * Both come from the arguments; the two segmentation states change overlay sizing, texts,
     * retake and submit behaviour.
     */
    public SessionState sessionState;
    public DocumentType idDocumentType;

    /**
     * These argument keys must match the ones read in onActivityCreated and written by the retake
     * branch of onClick; both enums travel as Serializable values.
     */
    public static DocumentCaptureFragment newInstance(
            final int fragmentType,
            final SessionState state,
            final String documentType,
            final DocumentType idDocumentType) {
        final Bundle args = new Bundle();
        args.putString("document_type", documentType);
        args.putInt("fragment_type", fragmentType);
        args.putSerializable("session_state", state);
        args.putSerializable("id_document_type", idDocumentType);
        final DocumentCaptureFragment fragment = new DocumentCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds only a fragment added under the simple class name tag, and returns null when none is
     * registered.
     */
    public static DocumentCaptureFragment findFragment(final NetworkAwareActivity activity) {
        return (DocumentCaptureFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DocumentCaptureFragment.class.getSimpleName());
    }

    /**
     * Requests the removal of the fragments of this class that currently exist.
     *
     * @param activity The parent activity that requests the removal of the fragments.
     */
    /** Shows the manual capture screen for the activity's state and selected document (the preview of a sent image to confirm). */
    public static void show(IDnowActivity activity) {
        // Preview mode 1 is used only for DOCUMENT_IMAGE_CONFIRMATION and capture mode 0
        // otherwise; mode 2 is never chosen here.
        int type = activity.sessionState == SessionState.DOCUMENT_IMAGE_CONFIRMATION ? 1 : 0;
        // newInstance serves only to build the bundle, and the store's session id fills the
        // document_type slot.
        Bundle bundle = newInstance(type, activity.sessionState, SessionImageStore.getInstance().sessionId, activity.selectedDocumentType).getArguments();
        UiHelper.showFragment(activity, IdRes.fragment_container, DocumentCaptureFragment.class, bundle, true, 0, 0);
    }

    public static void register(NetworkAwareActivity activity) {
        // Removes any shown instance of this fragment class through UiHelper.
        UiHelper.removeFragment(activity, DocumentCaptureFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds every view field and wires the listeners without reading arguments, so all
        // mode-specific setup waits for onActivityCreated.
        final View rootView = inflater.inflate(LayoutRes.fragment_document_capture, container,
                false);

        // Initialize views from the inflated layout
        rootLayout = (ConstraintLayout) rootView.findViewById(IdRes.root_layout);
        messageText = (TextView) rootView.findViewById(IdRes.message_text);
        titleText = (TextView) rootView.findViewById(IdRes.title_text);
        continueButton = (IDnowPrimaryButton) rootView.findViewById(IdRes.continue_button);
        loadingLayer = (ConstraintLayout) rootView.findViewById(IdRes.loading_layer);
        loadingAnimation = (LottieAnimationView) rootView
                .findViewById(IdRes.loading_animation);
        flashLightButton = (IDnowLottieFlashLight) rootView.findViewById(IdRes.flashlight_button);
        captureButton = (IDnowLottieImageButton) rootView.findViewById(IdRes.capture_button);
        captureButton.setContentDescription(
                DocumentCaptureKeys.getDisplayName("idnow.platform.label.capture"));
        actionLayout = (LinearLayout) rootView.findViewById(IdRes.action_layout);
        previewImage = (ImageView) rootView.findViewById(IdRes.preview_image);
        redoButton = (TextView) rootView.findViewById(IdRes.redo_button);
        retakeAnimation = (LottieAnimationView) rootView.findViewById(IdRes.retake_animation);
        hintText = (TextView) rootView.findViewById(IdRes.hint_text);
        instructionLayout = (ConstraintLayout) rootView.findViewById(IdRes.instruction_layout);

        IDnowCommonUtils.setCornerRadiusFromBackground(this.getContext(), actionLayout);

        // Touches anywhere on this layout go to onTouch, which forwards them to the activity.
        final ConstraintLayout root = rootView.findViewById(IdRes.touch_layout);
        root.setOnTouchListener(this);

        // Initialize field defaults and event listeners.

        // Loading layer
        loadingLayer.setBackgroundColor(getContext().getResources().getColor(
                ColorRes.loading_background));
        // Because the loading layer is clickable, it takes taps while visible so the controls
        // beneath it do not receive them.
        loadingLayer.setClickable(true);

        // Flash button
        UiHelper.setLottieAnimationNoPlay(flashLightButton, "animation_flashlight.json",
                AnimationResources.animation_flashlight);

        LottieAnimationView closeAnimation = rootView.findViewById(IdRes.close_button);
        UiHelper
                .setLottieAnimation(closeAnimation, "animation_close.json", AnimationResources.animation_close);
        // Tints the close animation's layer named disabledState with the theme white.
        UiHelper.setLottieColor(closeAnimation, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        closeAnimation.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        documentAnimation = (LottieAnimationView) rootView
                .findViewById(IdRes.document_animation);
        cardOverlay = (IDnowLNIDcardOverlay) rootView
                .findViewById(IdRes.card_overlay);
        statusAnimation = rootView.findViewById(IdRes.status_animation);
        statusAnimation
                .setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.tick.success"));
        cardBorder = (IDnowIDCardBorder) rootView.findViewById(IdRes.card_border);

        // Capture, close, continue and the retake layout all share this fragment's onClick, which
        // branches on the view id.
        captureButton.setOnClickListener(this);
        closeAnimation.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        // Flash taps reach the activity's toggleFlashLight through FlashLightClickListener.
        flashLightButton.setFlashLightOnClick(new FlashLightClickListener(DocumentCaptureFragment.this));
        IDnowCommonUtils.setFont(getContext(), (TextView) messageText, "regular");
        IDnowCommonUtils.setFont(getContext(), (TextView) hintText, "regular");

        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the arguments set by newInstance, show or the retake branch; with no arguments,
        // getArguments returns null and this line throws.
        documentType = getArguments().getString("document_type");
        fragmentType = getArguments().getInt("fragment_type");
        sessionState = (SessionState) getArguments().getSerializable("session_state");
        idDocumentType = (DocumentType) getArguments().getSerializable("id_document_type");


        // In segmentation states the overlay is sized only for paper documents. Other states use
        // 0.92/0.65/0.2 for driving licences and otherwise choose the middle ratio by screen
        // shape.
        if ((sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION)) {
            applyDocumentOverlay(idDocumentType);
        } else {
            if (documentType != null && documentType.equalsIgnoreCase("driversLicense")) {
                cardOverlay.setCardRatios(0.92f, 0.65f, 0.2f);
            } else {
                double d = IDnowCommonUtils.getScreenAspectRatio(getActivity());
                // Example: an aspect ratio of 2.0 is above 1.8 and gives 1.1, while 1.78 gives 1.
                cardOverlay.setCardRatios(0.92f, (d > 1.8 ? (float) 1.1 : (float) 1), 0.12f);
            }
        }


        // Must run after the ratio setup, because the border is placed from the overlay's computed
        // card rectangle.
        drawCardBorder();

        switch (fragmentType) {
            case 0:
                InsightsTracker.recordEvent(InsightsTracker.getDocumentScreenLabel(sessionState));

                previewImage.setVisibility(View.GONE);
                captureButton.setVisibility(View.VISIBLE);
                continueButton.setVisibility(View.GONE);
                actionLayout.setVisibility(View.GONE);

                // Loads the capture animation without playing it, then starts it explicitly.
                UiHelper.setLottieAnimationNoPlay(captureButton, "animation_capture.json",
                        AnimationResources.animation_capture);
                captureButton.startAnimation();

                // Cases are SessionState ordinals
                switch (sessionState.ordinal()) {
                    case 2:
                        messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.frontside.message"));
                        break;
                    case 9:
                        messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.backside.message"));
                        break;
                    case 42:
                        messageText.setText(DocumentCaptureKeys.getDisplayName(DocumentCaptureKeys.getInstructionKey(documentType)));
                        break;
                    // Any other ordinal clears the message. Because the cases are ordinals,
                    // inserting or reordering SessionState constants changes which message is
                    // chosen.
                    default:
                        messageText.setText("");
                        break;
                }

                // Segmentation states show a title and pin the message to the top, while all other
                // states show a hint that is hidden later.
                if ((sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION)) {
                    titleText.setVisibility(View.VISIBLE);
                    String displayName = "";
                    // Cases are SessionState ordinals
                    switch (sessionState.ordinal()) {
                        case 2:
                            displayName = DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.frontside.title");
                            break;
                        case 9:
                            displayName = DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.instruction.backside.title");
                            break;
                    }
                    // With an ordinal other than 2 or 9, the title is set to an empty string.
                    titleText.setText(displayName);

                    // Cloning the current constraints means only the message's vertical bias
                    // changes; a bias of 0 places it at the top of its constrained range.
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(instructionLayout);

                    constraintSet.setVerticalBias(IdRes.message_text, 0f);
                    constraintSet.applyTo(instructionLayout);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText(DocumentCaptureKeys.getDisplayName(DocumentCaptureKeys.getHintKey(documentType)));
                    // HideViewRunnable runs on the UI thread 3000 ms after the hint appears.
                    hintText.postDelayed(new HideViewRunnable(DocumentCaptureFragment.this), 3000);
                }

                break;
            case 1:
                InsightsTracker.recordEvent(InsightsTracker.getPreviewScreenLabel(sessionState));
                previewImage.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the capture button's space in the layout while
                // preview controls show.
                captureButton.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                actionLayout.setVisibility(View.VISIBLE);

                // Segmentation states use the manual OCR texts, and all others use the document
                // capture v2 preview texts.
                if ((sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION)) {
                    continueButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.continueButton"));
                    redoButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.retakeButton"));
                    messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.manual.preview.message"));
                } else {
                    continueButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.documentcapture.v2.preview.continueButton"));
                    redoButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.documentcapture.v2.preview.redoButton"));
                    messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.documentcapture.v2.preview.message"));
                }

                UiHelper.setLottieAnimationNoPlay(retakeAnimation,
                        "retake_image.json", AnimationResources.retake_image);

                // The image stored for this session state goes to BitmapLoadTask for previewImage;
                // when no bytes are stored, the preview stays empty.
                final byte[] fileBytes = SessionImageStore.getInstance().getImageBytes(sessionState);
                if (fileBytes != null) {
                    new BitmapLoadTask(previewImage).execute(fileBytes);
                }
                break;

            // Additional document instruction screen
            case 2:
                InsightsTracker.recordEvent("Additional_Document_Instruction screen shown");
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) documentAnimation
                        .getLayoutParams();
                // When the overlay yields no rectangle, the document animation keeps its layout
                // params unchanged.
                cardRect = computeCardRect();

                if (cardRect != null) {
                    int top = (int) cardRect.top;
                    int height = (int) cardRect.height();

                    // documentType must be non-null in this mode, because it is dereferenced
                    // directly.
                    if (documentType.equalsIgnoreCase("driversLicense")) {
                        double d = IDnowCommonUtils.getScreenAspectRatio(getActivity());
                        // Driving licences start the animation above the card by a share of the
                        // screen height: height/16 on tall screens and height/20 otherwise.
                        // Example: card top 600 on a 2400 px screen gives 600 - 150 = 450, or 600
                        // - 120 = 480.
                        if (d > 1.8) {
                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int height1 = size.y;
                            params.topMargin = top - (int) (height1 / 16);

                        } else {
                            Display display1 = getActivity().getWindowManager().getDefaultDisplay();
                            Point size1 = new Point();
                            display1.getSize(size1);
                            int height2 = size1.y;

                            params.topMargin = top - (int) (height2 / 20);

                        }
                        params.bottomMargin = (int) cardRect.bottom;
                    } else {
                        // Other documents align with the card top and get the card height plus 10
                        // dp converted to pixels.
                        params.topMargin = (int) top;
                        params.height = (int) (height + IDnowCommonUtils.dpToPx(getContext(),10));
                    }
                    // Both branches end with the bottom margin set to the card's bottom
                    // coordinate.
                    params.bottomMargin = (int) cardRect.bottom;
                    documentAnimation.setLayoutParams(params);
                }

                previewImage.setVisibility(View.GONE);
                captureButton.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.VISIBLE);
                continueButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.documentcapture.v2.instruction.startButton"));
                actionLayout.setVisibility(View.GONE);
                // The key embeds the type string; for example, driversLicense gives
                // idnow.platform.documentcapture.v2.driversLicense.instruction.message.
                messageText.setText(DocumentCaptureKeys
                        .getDisplayName("idnow.platform.documentcapture.v2." + documentType + ".instruction.message"));


                String animationFileName = YuvConverter.getAnimationFile(documentType);

                // driversLicense and bankDocument each have their own animation resource, and
                // every other type falls back to the ID document animation.
                UiHelper.setLottieAnimation(documentAnimation,
                       animationFileName, documentType.equalsIgnoreCase("driversLicense") ?
                                AnimationResources.animation_drivers_license :
                                (documentType.equalsIgnoreCase("bankDocument") ?
                                        AnimationResources.animation_bank_document :
                                        AnimationResources.animation_id_document));

                documentAnimation.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        final IDnowActivity ac = ((IDnowActivity) getActivity());
        // Assigning here replaces whatever callback the activity held, so only this fragment's
        // views react to later onStart and onStop calls.
        ac.connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                // onStart disables continue, flash and retake and stops the capture animation.
                // onStop reverses all of this after a 1000 ms delay posted on the continue button.
                continueButton.setEnabled(false);
                flashLightButton.setClickable(false);
                captureButton.stopAnimation();
                actionLayout.setEnabled(false);
                actionLayout.setClickable(false);
            }

            @Override
            public void onStop() {
                continueButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setEnabled(true);
                        actionLayout.setEnabled(true);
                        actionLayout.setClickable(true);
                        flashLightButton.setClickable(true);
                        captureButton.startAnimation();
                    }
                }, 1000);
            }
        };

        // The label comes from the same state and screen type as endEvent in onDestroyView, so
        // the two calls pair up.
        InsightsTracker.startEvent(InsightsTracker.getScreenLabel(sessionState, fragmentType));
    }

    @Override
    public void onClick(final View view) {
        final IDnowActivity activity = ((IDnowActivity) getActivity());
        if (view.getId() == IdRes.continue_button) {
            // On the instruction screen, the fragment removes itself before telling the activity
            // to continue; capture and preview modes submit with proceed true.
            if (fragmentType == 2) {
                InsightsTracker.recordEvent("Additional_Document_Instruction_Continue button");
                UiHelper.removeFragment(activity, DocumentCaptureFragment.class);
                activity.continueAfterInstruction();
            } else {
                InsightsTracker.recordEvent(InsightsTracker.getCaptureFinishedLabel(sessionState));
                submitDocument(true);
            }


        } else if (view.getId() == IdRes.capture_button) {
            InsightsTracker.recordEvent(InsightsTracker.getCaptureButtonLabel(sessionState));
            // Loading is shown and the capture animation stopped before the activity is asked to
            // take the picture.
            showLoading(true);
            captureButton.stopAnimation();
            activity.captureImage();

        } else if (view.getId() == IdRes.action_layout) {
            InsightsTracker.recordEvent(InsightsTracker.getPreviewRetakeLabel(sessionState));
            // In segmentation states, retake swaps in a new capture-mode instance for the same
            // state and DocumentType with an empty document_type string; other states submit with
            // proceed false.
            if ((sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION)) {
                final NetworkAwareActivity networkActivity = (NetworkAwareActivity) getActivity();

                SessionState s = sessionState;
                DocumentType d = idDocumentType;
                String type = "";
                final Bundle args = new Bundle();
                args.putString("document_type", type);
                args.putInt("fragment_type", 0);
                args.putSerializable("session_state", s);
                args.putSerializable("id_document_type", d);

                UiHelper
                        .showFragment(networkActivity, IdRes.fragment_container, DocumentCaptureFragment.class,
                                args, true, 0, 0);
            } else {
                submitDocument(false);
            }
        } else if (view.getId() == IdRes.close_button) {
            // Opens the abort popup first, then logs the cancel label for this state.
            AbortPopupFragment.showAbortPopup(activity);

            InsightsTracker.recordEvent(InsightsTracker.getCancelLabel(sessionState));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final IDnowActivity activity = (IDnowActivity) getActivity();
        if (activity != null) {
            activity.onTouch(v, event);
        }
        // Returns true, so the touch layout consumes every event even when the fragment is no
        // longer attached to an activity.
        return true;
    }

    /**
     * Draws the border only when a rectangle exists and its top is above zero.
     */
    public void drawCardBorder() {
        cardRect = computeCardRect();
        if (cardRect != null) {
            // The float rectangle is truncated to ints first, so a top of 300.9 becomes 300.
            int top = (int) cardRect.top;
            int left = (int) cardRect.left;
            int width = (int) cardRect.width();
            int height = (int) cardRect.height();
            if (top > 0) {

                final Corners corners = new Corners((double) left, (double) top,
                        (double) (left + width), (double) top,
                        (double) left, (double) (top + height),
                        (double) (left + width), (double) (top + height));
                // Corners are x,y pairs in the order top-left, top-right, bottom-left,
                // bottom-right. For example, left 40, top 300, width 1000 and height 630 give
                // (40,300), (1040,300), (40,930), (1040,930), each drawn in the normal border
                // color.
                cardBorder.updateCorners(left, top,
                        (left + width),
                        top,
                        left,
                        (top + height),
                        (left + width),
                        (top + height),
                        ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL),
                        ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL)
                );
                cardBorder.setColor(ThemeColors.getColor(ThemeColors.ColorRole.IDCARD_BORDER_NORMAL));
            }
        }
    }

    /**
     * Only paper documents get explicit ratios, using the same 1.8 aspect threshold; for any other
     * DocumentType the overlay keeps the ratios it already has.
     */
    public void applyDocumentOverlay(DocumentType idDocumentType) {
        if (IDnowCommonUtils.isPaperDocument(idDocumentType)) {
            double d = IDnowCommonUtils.getScreenAspectRatio(getActivity());
            cardOverlay.setCardRatios(0.92f, (d > 1.8 ? (float) 1.1 : (float) 1), 0.12f);
        }
    }

    /**
     * Shows loading before sending. When the fragment has no IDnowActivity host, nothing is sent
     * and the loading layer stays visible.
     */
    public final void submitDocument(final boolean proceed) {
        showLoading(true);

        final FragmentActivity activity = getActivity();
        if (activity instanceof IDnowActivity) {
            // Segmentation states send only the state. Other states send the state, the frame
            // count and the proceed flag.
            if ((sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION)) {
                final StartStateData countStartStateData =
                        new StartStateData<>(sessionState, null);
                IDnowOrchestrator.getInstance().sendSessionMessage(countStartStateData);
            } else {
                // frameCount is read from the shared SessionImageStore at the moment of sending.
                final CountStartData countStartData =
                        new CountStartData(sessionState, SessionImageStore.getInstance().frameCount, proceed);
                IDnowOrchestrator.getInstance().sendSessionMessage(countStartData);
            }

        }

    }

    /**
     * Passes the default display's full size in pixels to the overlay, which derives the rectangle
     * from its current ratios; requires an attached activity.
     */
    public final RectF computeCardRect() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        return cardOverlay.computeCardRect(width, height);

    }

    /**
     * The loading animation is set only when the layer goes from hidden to visible, so repeated
     * show calls do not restart it; hiding only sets GONE.
     */
    public void showLoading(final boolean show) {
        if (show) {
            if (loadingLayer.getVisibility() != View.VISIBLE) {
                loadingLayer.setVisibility(View.VISIBLE);
                UiHelper
                        .setLottieAnimation(loadingAnimation, "animation_loading.json",
                                AnimationResources.animation_loading);
            }
        } else {
            loadingLayer.setVisibility(View.GONE);
        }
    }

    @Override
    public void unregisterForContextMenu(View view) {
        super.unregisterForContextMenu(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the document animation view's animation before ending the insights event that
        // onActivityCreated started.
        documentAnimation.clearAnimation();
        InsightsTracker.endEvent(InsightsTracker.getScreenLabel(sessionState, fragmentType));
    }
}
