/*
 * Shows the introduction screen with a header, a close animation, a row of page dots and a ready
 * button. onCreateView builds the views and gives click and layout handling to separate listener
 * classes that each receive this fragment. onActivityCreated installs a connection callback on the
 * host activity: in onStart it disables the ready button and shows a status message, and one
 * second after onStop it enables the button again. open and close add or remove the fragment
 * through UiHelper. An analytics timing event runs from onActivityCreated until onDestroy.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.data.rest.IDnowIntroItemData;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class IntroFragment extends Fragment {
    public LinearLayout dotsLayout;
    public View bottomView;
    public int currentIndex;
    public List<IDnowIntroItemData> introItems;
    public Button nextButton;
    public int position;

    public IntroFragment() {
        this.introItems = new ArrayList();
        this.position = 0;
    }

    public static void close(NetworkAwareActivity activity) {
        UiHelper.removeFragment(activity, IntroFragment.class);
    }


    public static void open(NetworkAwareActivity activity) {
        UiHelper.navigateTo(activity, IntroFragment.class, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Activity hostActivity = getActivity();

        ((IDnowActivity) hostActivity).connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                nextButton.setEnabled(false);
                ((IDnowActivity) hostActivity).showMessage(getResources().getString(ResourceIds.connectionStatusMessage));
            }

            @Override
            public void onStop() {
                // Posting on the button means the button is enabled again 1000 ms after onStop,
                // and on the UI thread.
                nextButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(true);
                    }
                }, 1000L);
            }
        };

        InsightsTracker.recordEvent("Introduction screen shown");
        InsightsTracker.startEvent("TS_Introduction Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.introLayout, container, false);
        RelativeLayout rootLayout = (RelativeLayout) view.findViewById(IdRes.introRootLayout);

        this.dotsLayout = (LinearLayout) view.findViewById(IdRes.introDotsLayout);
        this.bottomView = view.findViewById(IdRes.introBottomView);
        // The platform calls this listener each time the bottom view's bounds change, including
        // its first layout.
        this.bottomView.addOnLayoutChangeListener(new IntroLayoutListener(this));

        TextView titleView = (TextView) view.findViewById(IdRes.introHeaderText);
        titleView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.intro.header"));
        IDnowCommonUtils.setFont(this.getContext(), titleView, "regular");
        LottieAnimationView closeButton = (LottieAnimationView) view.findViewById(IdRes.introCloseButton);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.closeAnimation);
        UiHelper.setLottieColor(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.GRAY_1));
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        this.nextButton = (Button) view.findViewById(IdRes.introReadyButton);
        this.nextButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.intro.button.ready"));
        // Setting any click listener makes the root clickable, so taps on the background are
        // consumed here rather than passed to views under the fragment.
        rootLayout.setOnClickListener(new NoOpClickListener(this));
        closeButton.setOnClickListener(new IntroCancelListener(this));
        this.nextButton.setOnClickListener(new IntroReadyClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        InsightsTracker.endEvent("TS_Introduction Screen");
    }

}
