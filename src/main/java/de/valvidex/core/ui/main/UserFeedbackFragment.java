/*
 * Explains why a document capture failed and invites a retry, showing the user's photo next to an
 * ideal example. show() packs the session state and the message and title keys into arguments.
 * onActivityCreated resolves the texts, picks the front or back example, and builds a preview
 * bitmap from frames held by the orchestrator or SessionImageStore. The bitmap is JPEG-encoded and
 * then loaded into the preview view by BitmapLoadTask, while close and try-again taps go to
 * separate listener classes.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.BitmapHolder;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.ImageProcessor;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.BitmapLoadTask;
import de.valvidex.core.util.CornerQuad;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimRes;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ViewResourceIds;

public class UserFeedbackFragment extends Fragment {

    public SessionState sessionState;
    public String messageKey;
    public String titleKey;
    public LottieAnimationView previewImage;
    public LottieAnimationView documentImage;
    public TextView capturedCaption;
    public TextView idealCaption;
    public TextView titleView;
    public TextView messageView;
    public IDnowPrimaryButton tryAgainButton;

    /**
     * Removes this screen from the activity.
     */
    public static void close(NetworkAwareActivity activity) {
        UiHelper.removeFragment(activity, UserFeedbackFragment.class);
    }

    public static void show(NetworkAwareActivity activity, SessionState sessionState, String messageKey, String titleKey) {
        Bundle data = new Bundle();
        data.putSerializable("session_state", sessionState);
        data.putString("message_key", messageKey);
        data.putString("title_key", titleKey);
        // Shown in the fragment container with enter and exit animations.
        UiHelper.showFragment(activity, IdRes.FRAGMENT_CONTAINER, UserFeedbackFragment.class, data, true, AnimRes.enter, AnimRes.exit);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        // Relies on the Bundle built by show(); all three values are read back under the same
        // keys.
        this.messageKey = data.getString("message_key");
        this.titleKey = data.getString("title_key");
        this.sessionState = (SessionState) data.getSerializable("session_state");
        // The keys are stored as given and only turned into display text here, after the arguments
        // are read.
        String message = DocumentCaptureKeys.getDisplayName(messageKey);
        String title = DocumentCaptureKeys.getDisplayName(titleKey);
        titleView.setText(title);
        messageView.setText(message);
        capturedCaption.setText(DocumentCaptureKeys.getOverrideOrDefault(
                "idnow.platform.userfeedback.captured.card.image.caption"
                ,"Your document photo"));
        idealCaption.setText(DocumentCaptureKeys.getOverrideOrDefault(
                "idnow.platform.userfeedback.ideal.card.image.caption"
                ,"Ideal document photo"));
        tryAgainButton.setText(DocumentCaptureKeys.getOverrideOrDefault(
                "idnow.platform.try.again"
                ,"Try Again"));
        // The example is chosen by a case-insensitive search for front in the state's name:
        // FRONT_SEGMENTATION becomes front_segmentation and gets the front example, while
        // BACK_SEGMENTATION gets the back one.
        if (sessionState.name().toLowerCase().contains("front")) {
            documentImage.setImageResource(ViewResourceIds.idealFrontDocument);
        } else {
            documentImage.setImageResource(ViewResourceIds.idealBackDocument);
        }
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        // The orchestrator's cache field supplies the image processor used for conversion,
        // cropping and JPEG encoding.
        ImageProcessor imageProcessor = orchestrator.cache;

        SessionImageStore selectedStore = SessionImageStore.getInstance();

        BitmapHolder previewBitmap;

        // The two segmentation states convert the whole frame taken from the orchestrator
        // settings, with no cropping.
        if (sessionState == SessionState.FRONT_SEGMENTATION || sessionState == SessionState.BACK_SEGMENTATION) {
            Frame cropFrame = orchestrator.settings.takeImageFrame(false);
            previewBitmap = imageProcessor.yuvToBitmap(
                    cropFrame.data, cropFrame.width, cropFrame.height
            );
        } else {
            Frame cropFrame;
            CornerQuad captureQuad;
            // Other states use stored frames: a front state pairs the secondary frame with
            // thumbnailBuffer, and any other state pairs the primary frame with previewBuffer; the
            // example image is set again with the same choice as above.
            if (sessionState.name().toLowerCase().contains("front")) {
                cropFrame = selectedStore.getSecondaryFrame();
                captureQuad = selectedStore.thumbnailBuffer;
                documentImage.setImageResource(ViewResourceIds.idealFrontDocument);
            } else {
                cropFrame = selectedStore.getPrimaryFrame();
                captureQuad = selectedStore.previewBuffer;
                documentImage.setImageResource(ViewResourceIds.idealBackDocument);
            }
            previewBitmap = imageProcessor.yuvToBitmap(
                    cropFrame.data,
                    cropFrame.width,
                    cropFrame.height
            );
            // Cropped to the rectangle that starts at the quad's minimum x and y and spans the
            // quad's reported width and height.
            previewBitmap = imageProcessor.cropBitmap(
                    previewBitmap,
                    captureQuad.getMinX(),
                    captureQuad.getMinY(),
                    captureQuad.getWidth(),
                    captureQuad.getHeight()
            );
        }
        // A null bitmap or null JPEG data leaves the preview view unchanged; encoding uses quality
        // 100, the highest JPEG setting.
        if (previewBitmap != null) {
            byte[] previewData = imageProcessor.toJpegBytes(previewBitmap, 100);
            if (previewData != null) {
                // BitmapLoadTask receives the byte array and the preview view and puts the image
                // into that view.
                new BitmapLoadTask(previewImage).execute(previewData);
            }
        }


        // The resolved message, not its key, is attached to the analytics event; the timing event
        // started here ends in onDestroyView.
        InsightsTracker.recordEventWithMessage("UserFeedback*", message);
        InsightsTracker.recordEvent("User_Feedback screen shown");
        InsightsTracker.startEvent("TS_User feedback");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.USER_FEEDBACK, container, false);
        previewImage = root.findViewById(IdRes.PREVIEW_IMAGE);
        documentImage = root.findViewById(IdRes.DOCUMENT_IMAGE);
        tryAgainButton = root.findViewById(IdRes.TRY_AGAIN_BUTTON);
        capturedCaption = root.findViewById(IdRes.CAPTURED_CAPTION);
        idealCaption = root.findViewById(IdRes.IDEAL_CAPTION);
        titleView = root.findViewById(IdRes.TITLE_VIEW);
        messageView = root.findViewById(IdRes.MESSAGE_VIEW);

        // Fonts are applied here, before onActivityCreated fills in any text.
        IDnowCommonUtils.setFont(getContext(), titleView, "regular");
        IDnowCommonUtils.setFont(getContext(), messageView, "regular");

        IDnowCommonUtils.setFont(getContext(), capturedCaption, "regular");
        IDnowCommonUtils.setFont(getContext(), idealCaption, "regular");

        LottieAnimationView closeButton = root.findViewById(IdRes.CLOSE_BUTTON);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.CLOSE);
        UiHelper.setLottieColor(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_GREY));
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));
        // Both buttons use listener classes that hold this fragment.
        closeButton.setOnClickListener(new CloseClickListener(this));

        tryAgainButton.setOnClickListener(new ConfirmClickListener(this));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InsightsTracker.endEvent("TS_User feedback");
    }
}
