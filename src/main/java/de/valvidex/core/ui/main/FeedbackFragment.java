/*
 * Shows a timed feedback message whose layout depends on the session state and screen shape. The
 * static show method stores the session state, message key, title key and duration in arguments,
 * adds the fragment with animations and sets the shared isShown flag; hide removes it and clears
 * the flag. onCreateView caches the text views and two constraint layouts. onActivityCreated then
 * reads the arguments, translates the keys, changes constraints, and posts a DeferredStartRunnable
 * after the duration has passed. An analytics timing event runs from onActivityCreated until
 * onDestroyView.
 */
package de.valvidex.core.ui.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class FeedbackFragment extends Fragment {
    public TextView messageView;
    public TextView subtitleView;
    public ConstraintLayout contentLayout;
    public ConstraintLayout fallbackLayout;
    public String title;
    /**
     * Holds a translation key, not display text; it is turned into text through
     * DocumentCaptureKeys.
     */
    public String message;
    public SessionState sessionState;
    /**
     * Used as milliseconds, since it goes straight to postDelayed.
     */
    public int duration;
    /**
     * Static, so all instances share it and it outlives any one fragment; within this class it is
     * set by show and onFeedbackShown and cleared only by hide.
     */
    public static boolean isShown = false;
    /** The feedback layer; shown over the camera only while the overlay is on. */
    public View overlayView;

    /**
     * Looks up the tag equal to the simple class name; FragmentManager returns null when no
     * fragment has that tag.
     */
    public static FeedbackFragment find(FragmentManager fragmentManager) {
        return (FeedbackFragment) fragmentManager.findFragmentByTag(FeedbackFragment.class.getSimpleName());
    }

    /** Marks the feedback as on screen, so the deferred start waits for it. */
    public void onFeedbackShown() {
        isShown = true;
    }

    public FeedbackFragment() {
    }


    public static void hide(NetworkAwareActivity activity) {
        UiHelper.removeFragment(activity, FeedbackFragment.class);
        isShown = false;
    }

    public static void show(NetworkAwareActivity activity, SessionState state, String message, String title, int duration) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("session_state", state);
        arguments.putString("message_key", message);
        arguments.putString("title_key", title);
        arguments.putInt("duration", duration);
        UiHelper.showFragment(activity, IdRes.fragmentContainer, FeedbackFragment.class, arguments, true,
                AnimRes.feedbackEnterAnim, AnimRes.feedbackExitAnim);
        // The flag is set as soon as the add is requested, before the fragment's own lifecycle has
        // run.
        isShown = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        message = getArguments().getString("message_key");
        duration = getArguments().getInt("duration");
        title = getArguments().getString("title_key");
        sessionState = (SessionState) getArguments().getSerializable("session_state");
        ConstraintSet containerSet = new ConstraintSet();
        // The look-left and look-right states move the content container down by giving it a
        // vertical bias of 0.60 inside the root layout.
        boolean isFaceLookDirection = (sessionState == SessionState.FACE_LOOKLEFT_IMAGE_VERIFICATION) ||
                (sessionState == SessionState.FACE_LOOKRIGHT_IMAGE_VERIFICATION);
        if (isFaceLookDirection) {
            containerSet.clone(contentLayout);
            containerSet.setVerticalBias(IdRes.feedbackContentContainer, 0.60f);
            containerSet.applyTo(contentLayout);
        }
        String actualMessage = DocumentCaptureKeys.getDisplayName(message);

        // A null title and an empty title are handled the same way: the message goes in the
        // primary text view and the subtitle is hidden.
        if (title == null || title.isEmpty()) {
            messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
            IDnowCommonUtils.setFont(getContext(), messageView, "regular");
            messageView.setText(actualMessage);
            subtitleView.setVisibility(View.GONE);
            // Without a title the message is centered vertically in the container
            ConstraintSet constraintSet = new ConstraintSet();
            // This changes constraints on fallbackLayout, the content container itself, not the
            // root layout that containerSet edits.
            constraintSet.clone(fallbackLayout);
            constraintSet.connect(IdRes.feedbackPrimaryText, ConstraintSet.TOP, IdRes.feedbackContentContainer, ConstraintSet.TOP);
            constraintSet.connect(IdRes.feedbackPrimaryText, ConstraintSet.BOTTOM, IdRes.feedbackContentContainer, ConstraintSet.BOTTOM);
            constraintSet.applyTo(fallbackLayout);
        } else {
            // When there is a title it takes the primary view, and the translated message moves to
            // the subtitle.
            messageView.setText(DocumentCaptureKeys.getDisplayName(title));
            subtitleView.setText(actualMessage);
            // Cloning again picks up the bias already applied in the look-direction case, so the
            // height change is added on top of it.
            containerSet.clone(contentLayout);
            double deviceRatio = IDnowCommonUtils.getScreenAspectRatio(this.getActivity());
            float ratio = 0.20f;
            // The container height comes from the aspect ratio: 1.7 lies in [1.6, 1.8) and gets 25
            // percent of the parent's height, while 1.5 or 2.0 stay at 20 percent.
            if (deviceRatio >= 1.6 && deviceRatio < 1.8) {
                ratio = 0.25f;
            }
            containerSet.constrainPercentHeight(IdRes.feedbackContentContainer, ratio);
            containerSet.applyTo(contentLayout);
        }

        InsightsTracker.recordEventWithMessage("UserFeedback*", actualMessage);
        actualMessage = actualMessage + "\n Duration: " + duration;
        // Posted on the subtitle view, so it runs on the UI thread once duration ms have passed; a
        // duration of 0 runs it on the next pass of the message loop.
        subtitleView.postDelayed(new DeferredStartRunnable(this), duration);

        InsightsTracker.recordEvent("User_Feedback screen shown");
        InsightsTracker.startEvent("TS_User feedback");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.feedbackLayout, container, false);
        ImageView imageView = (ImageView) view.findViewById(IdRes.feedbackIcon);

        imageView.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.WHITE), PorterDuff.Mode.SRC_IN);
        messageView = (TextView) view.findViewById(IdRes.feedbackPrimaryText);
        subtitleView = (TextView) view.findViewById(IdRes.feedbackSecondaryText);
        messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        subtitleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        IDnowCommonUtils.setFont(this.getContext(), messageView, "bold");
        IDnowCommonUtils.setFont(this.getContext(), subtitleView, "regular");
        contentLayout = (ConstraintLayout) view.findViewById(IdRes.feedbackRootLayout);
        // Same view ID as the one containerSet targets, so both layout paths size or place the
        // same container.
        fallbackLayout = (ConstraintLayout) view.findViewById(IdRes.feedbackContentContainer);
        overlayView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        InsightsTracker.endEvent("TS_User feedback");
    }
}
