/*
 * Shows the on-screen instructions for face comparison and for the left and right liveness turns.
 * show() packs the SessionState into the arguments and adds the fragment with enter and exit
 * animations. onCreateView binds and styles the views into fields, and onActivityCreated then
 * reads the state and a delay and calls applyState. For the two liveness states, applyState shows
 * the prompt and, after the delay, sends a StartStateData for that state through the orchestrator.
 * onDestroyView clears the host's fragmentType flag and detaches the progress animator's
 * listeners.
 */
package de.valvidex.core.ui.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.StartStateData;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.views.IDnowScanningProgressView;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.AnimRes;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ViewResourceIds;

/**
 * Displays the liveness and face comparison instruction screens
 */
public class LivenessFragment extends Fragment {
    /**
     * These fields are filled in onCreateView, so applyState, setMessage and setProgressVisible
     * may only run after the view exists.
     */
    public View overlay;
    public ImageView icon;
    /**
     * Hidden again on every applyState call.
     */
    public LottieAnimationView successAnimation;
    /**
     * Kept as a field so onDestroyView can strip the listeners from its animator.
     */
    public IDnowScanningProgressView progressView;
    public LinearLayout messageContainer;
    public TextView messageText;
    /**
     * At most one arrow is visible per liveness side, and face comparison hides both.
     */
    public LottieAnimationView leftArrow;
    public LottieAnimationView rightArrow;

    /**
     * @param activity The {@link NetworkAwareActivity} to hold the fragment
     * @return the fragment if it exists, null otherwise
     */
    public static LivenessFragment findFragment(final NetworkAwareActivity activity) {
        // Looks up the fragment using the class's simple name as its tag. The result is null when
        // no fragment with that tag is in the activity's fragment manager, and the cast throws if
        // another type holds the tag.
        return (LivenessFragment) activity.getSupportFragmentManager().findFragmentByTag(LivenessFragment.class.getSimpleName());
    }

    /**
     * Creates a new instance of {@link LivenessFragment} and displays it
     *
     * @param activity     the {@link NetworkAwareActivity} to hold the fragment
     * @param sessionState the {@link SessionState} of the current step
     */
    public static void show(final NetworkAwareActivity activity, final SessionState sessionState) {
        // The "session_state" key must match the one onActivityCreated reads back, or the state
        // arrives null.
        final Bundle bundle = new Bundle();
        //add parameters
        bundle.putSerializable("session_state", sessionState);

        //define the animation to show the view
        final int enterTransition = AnimRes.fragment_enter;
        final int exitTransition = AnimRes.fragment_exit;

        //show fragment
        UiHelper.showFragment(activity, IdRes.fragment_container, LivenessFragment.class, bundle, true, enterTransition, exitTransition);
    }

    /**
     * Sets the view with its required visibilities and texts depending on the passed session state
     *
     * @param state The current session state
     */
    public void applyState(final SessionState state, final int delay) {
        // The icon tint and the hidden success animation are reset first, so they hold even for a
        // state no case handles.
        icon.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.OUTLINE_FRAMES), PorterDuff.Mode.SRC_IN);
        successAnimation.setVisibility(View.INVISIBLE);
        // Branches on the enum's ordinal, so reordering SessionState constants changes which
        // screen appears. Any other ordinal falls to default and leaves the rest of the view as it
        // was.
        switch (state.ordinal()) {
            case 17:
                //face comparison
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                icon.setImageResource(ViewResourceIds.liveness_frame);
                // The face comparison text is shown at once, with no delay and no session message.
                messageText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.facecomparison.v2.initial"));
                messageContainer.getBackground().setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY), PorterDuff.Mode.SRC_IN);
                messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
                break;
            case 19:
                //liveness, left side
                icon.setImageResource(ViewResourceIds.liveness_frame);
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                setProgressVisible(true);
                messageContainer.getBackground().setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY), PorterDuff.Mode.SRC_IN);
                messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
                // With a positive delay, the prompt appears immediately and again when the
                // runnable fires. With a delay of 0, it appears only when the runnable runs.
                if (delay > 0) {
                    setMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v3.left.message.initial"));
                }
                // The runnable is queued on the message view, so the session message for this
                // state goes out only after the delay, for example 3000 ms after onActivityCreated
                // when retryCount is null.
                messageText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final FragmentActivity activity = getActivity();
                        // The fragment may have been detached during the wait; then neither the
                        // text nor the session message is sent.
                        if (activity != null) {
                            setMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v3.left.message.initial"));
                            final IDnowActivity idnowActivity = (IDnowActivity) activity;
                            // Wraps the captured state with a null second value and posts it
                            // through the orchestrator singleton.
                            final StartStateData stateData = new StartStateData<>(state, null);
                            IDnowOrchestrator.getInstance().sendSessionMessage(stateData);
                        }
                    }
                }, delay);
                break;

            // Mirrors the left-side case, using the right arrow and the right-side text.
            case 20:
                //liveness, right side
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.INVISIBLE);
                setProgressVisible(true);
                icon.setImageResource(ViewResourceIds.liveness_frame);
                icon.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.OUTLINE_FRAMES), PorterDuff.Mode.SRC_IN);
                messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
                messageContainer.getBackground().setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY), PorterDuff.Mode.SRC_IN);
                messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
                if (delay > 0) {
                    setMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v3.right.message.initial"));
                }
                messageText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final FragmentActivity activity = getActivity();
                        if (activity != null) {
                            setMessage(DocumentCaptureKeys.getDisplayName("idnow.platform.liveness.v3.right.message.initial"));
                            final IDnowActivity idnowActivity = (IDnowActivity) activity;
                            final StartStateData stateData = new StartStateData<>(state, null);
                            IDnowOrchestrator.getInstance().sendSessionMessage(stateData);
                        }
                    }
                }, delay);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get parameters passed to the fragment
        final SessionState sessionState = (SessionState) getArguments().getSerializable("session_state");
        // Default wait of 3000 ms before the session message. The arguments must have come from
        // show(), since getArguments() would otherwise be null.
        int delay = 3000;
        // A non-null retryCount from AppConfig replaces the default and is used directly as
        // milliseconds, so a value of 0 skips the immediate prompt and posts the runnable with no
        // wait.
        if (AppConfig.getInstance().retryCount != null) {
            delay = AppConfig.getInstance().retryCount;
        }
        applyState(sessionState, delay);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //inflate the view
        final View view = inflater.inflate(LayoutRes.fragment_liveness, container, false);

        //get view elements
        overlay = view.findViewById(IdRes.liveness_overlay);
        icon = (ImageView) view.findViewById(IdRes.liveness_icon);
        successAnimation = view.findViewById(IdRes.liveness_success_animation);
        // The success animation's accessibility description comes from the platform texts.
        successAnimation.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.tick.success"));
        messageText = view.findViewById(IdRes.liveness_message);
        leftArrow = view.findViewById(IdRes.arrow_left_animation);
        rightArrow = view.findViewById(IdRes.arrow_right_animation);
        progressView = (IDnowScanningProgressView) view.findViewById(IdRes.scanning_progress);
        // The progress track uses a fixed colour resource, while the thumb takes the theme's white
        // role.
        progressView.setBackgroundColor(getResources().getColor(ColorRes.scanning_progress_background));
        progressView.setThumbBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        messageContainer = view.findViewById(IdRes.liveness_message_container);

        final ImageView faceFrame = view.findViewById(IdRes.illustration);

        //arrows
        UiHelper.setTintedLottieAnimation(leftArrow, "animation_liveness_arrow_left.json",
                ViewResourceIds.arrow_left, ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_ILLUSTRATIONS));
        // Both arrows load their Lottie asset and are tinted with the theme's illustration colour
        // role.
        UiHelper.setTintedLottieAnimation(rightArrow, "animation_liveness_arrow_right.json",
                ViewResourceIds.arrow_right, ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_ILLUSTRATIONS));
        IDnowCommonUtils.setFont(getContext(),messageText,"regular");

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instanceof check also covers a null activity when the fragment is already detached.
        final FragmentActivity activity = getActivity();
        if (activity instanceof IDnowActivity) {
            ((IDnowActivity) activity).fragmentType.set(false);
        }
        // The animator is null-checked before its listeners are removed.
        if (progressView.animator != null) {
            progressView.animator.removeAllListeners();
        }
    }

    /**
     * Shows the message container together with the text; applyState calls it both right away and
     * from the delayed runnable.
     */
    public final void setMessage(final String message) {
        messageContainer.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    /**
     * GONE removes the view from layout instead of only hiding it; in applyState only true is ever
     * passed.
     */
    public final void setProgressVisible(final boolean value) {
        if (value) {
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
    }

}
