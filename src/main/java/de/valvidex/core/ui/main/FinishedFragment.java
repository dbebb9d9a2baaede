/*
 * Shows the success screen that ends an identification. onCreateView binds the views and the
 * finish button handler, onActivityCreated loads the completion animation and sets the button
 * label, and the title and message are filled in only when that animation starts. Pressing finish
 * may open a configured link, then reports a FINISHED result to the orchestrator's listener and
 * closes the activity. onViewCreated records that the screen was shown and can schedule a rating
 * prompt.
 */
package de.valvidex.core.ui.main;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class FinishedFragment extends Fragment {

    public TextView titleView;
    public TextView subtitleView;
    public IDnowPrimaryButton finishButton;
    public LottieAnimationView animationView;

    /**
     * Navigates with null arguments; nothing in this fragment reads getArguments.
     */
    public static void launch(NetworkAwareActivity activity) {
        UiHelper.navigateTo(activity, FinishedFragment.class, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiHelper.setLottieAnimation(animationView, "animation_finished.json", AnimationResources.FINISHED);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The texts are set when the animation starts, so they stay as laid out until
                // playback begins; the other animator callbacks are left empty.
                subtitleView.setText(DocumentCaptureKeys.getOverrideOrDefault(
                        "idnow.platform.finished.v3.message"
                        ,"Thank you for using our online identity verification service!"));

                titleView.setText(DocumentCaptureKeys.getOverrideOrDefault(
                        "idnow.platform.finished.v3.title"
                        ,"Verification data submitted successfully"));
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Each label uses the override for its key, or the given English default when there is
        // none.
        finishButton.setText(DocumentCaptureKeys.getOverrideOrDefault(
                "idnow.platform.finished.v3.finishButton"
                ,"Finish"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.FINISHED, container, false);
        titleView = root.findViewById(IdRes.FINISHED_TITLE);
        subtitleView = root.findViewById(IdRes.FINISHED_SUBTITLE);
        finishButton = root.findViewById(IdRes.FINISHED_BUTTON);
        subtitleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.TEXT));
        IDnowCommonUtils.setFont(getContext(), titleView, "bold");

        animationView = root.findViewById(IdRes.ANIMATION);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link;

                // An empty or null DocumentCaptureKeys.currentValue skips the link step and goes
                // straight to reporting the result.
                link = DocumentCaptureKeys.currentValue;
                if (!TextUtils.isEmpty(link)) {
                    Intent positionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    try {
                        startActivity(positionsIntent);
                    } catch (ActivityNotFoundException exception) {
                        // When no installed app can handle the link, a fixed store web address is
                        // opened instead with a plain ACTION_VIEW intent.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store")));
                    }
                }
                InsightsTracker.recordEvent("Finish Button Click");
                IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
                IDnowResult result = new IDnowResult(IDnowResult.IDnowStatusCode.FINISHED, "");
                // The orchestrator is released before its listener gets the result, and
                // identActivity is cleared afterwards; the activity is finished only if the
                // fragment is still attached.
                orchestrator.release();
                orchestrator.resultListener.onIdentResult(result);
                orchestrator.identActivity = null;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        IDnowCommonUtils.setFont(getContext(), subtitleView, "regular");
        return root;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InsightsTracker.recordEvent("Finish screen shown");
        // getActivity() is used without a null check here, since onViewCreated runs while the
        // fragment is attached.
        String packageName = getActivity().getApplicationContext().getPackageName();

        String sdkVersion = AppConfig.sdkVersion;
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = "";
        }

        // The rating prompt is scheduled only when the app's package name equals
        // AppConfig.sdkVersion; a null version is turned into an empty string first so the
        // comparison has a value to use.
        if (packageName.equals(sdkVersion)) {
            Runnable showRating = new Runnable() {
                @Override
                public void run() {
                    // Re-reads the activity when the delayed task runs, because the fragment may
                    // have been detached during the delay; a null activity skips the prompt.
                    IDnowActivity activity = (IDnowActivity) getActivity();
                    if (activity != null) {
                        RatingFragment.show(activity);
                    }
                }
            };
            // The delay comes from AppConfig's minWidth field and falls back to 1000 ms when that
            // Integer is null.
            Integer delay = AppConfig.getInstance().minWidth;
            view.postDelayed(showRating, delay == null ? 1000 : delay);
        }
    }
}
