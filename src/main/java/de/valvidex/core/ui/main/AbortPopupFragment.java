/*
 * Shows a popup asking the user to confirm aborting, laid over a NetworkAwareActivity. The static
 * helpers add it through UiHelper, either plainly or with a request code, and remove it by class.
 * onCreateView fills the message and both buttons with display text looked up by key, attaches a
 * listener holding this fragment to each button and to the background, and pads both buttons. The
 * lifecycle methods record a shown event once the activity is created and close the popup's timing
 * event when the fragment is destroyed.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class AbortPopupFragment extends Fragment {

    /**
     * Uses getName, so the tag is the fully qualified class name, not the simple name
     * SelfieCaptureFragment uses for its tag.
     */
    public static final String TAG = AbortPopupFragment.class.getName();
    public AbortResultListener resultListener;

    public static void showAbortPopup(NetworkAwareActivity activity) {
        // Passes null arguments, since the popup reads nothing from a Bundle.
        UiHelper.navigateTo(activity, AbortPopupFragment.class, null);
    }

    public static void showAbortPopupForResult(NetworkAwareActivity activity, int requestCode) {
        // Unlike showAbortPopup, this goes through UiHelper.showFragment and hands it the caller's
        // requestCode along with a fixed flag and two zero values.
        UiHelper.showFragment(activity, requestCode, AbortPopupFragment.class, null, true, 0, 0);
    }

    public static void hideAbortPopup(NetworkAwareActivity activity) {
        // Removal is keyed by class, so it targets the popup whichever show method added it.
        UiHelper.removeFragment(activity, AbortPopupFragment.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with endEvent in onDestroy. Both use "TS_Abort_popup", so renaming one breaks
        // the timing.
        InsightsTracker.recordEvent("Abort_popup shown");
        InsightsTracker.startEvent("TS_Abort_popup");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.abort_popup, container, false);

        TextView abortMessage = (TextView) v.findViewById(IdRes.abort_message);
        abortMessage.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.message"));
        TextView abortButton = (TextView) v.findViewById(IdRes.abort_button);
        abortButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.abortButton"));
        TextView cancelAbortButton = (TextView) v.findViewById(IdRes.cancel_abort_button);
        cancelAbortButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.cancelAbortButton"));

        FrameLayout background = (FrameLayout) v.findViewById(IdRes.abort_popup_background);
        // Setting a click listener makes the background clickable, so taps on it are handled there
        // instead of falling through to the views behind the popup.
        background.setOnClickListener(new AbortPopupNoOpClickListener(this));
        abortButton.setOnClickListener(new AbortPopupClickListener(this));
        cancelAbortButton.setOnClickListener(new AbortCancelListener(this));
        // Order is left, top, right, bottom: 5dp at the sides and 4dp at top and bottom, converted
        // to pixels for this context.
        abortButton.setPadding(
                IDnowCommonUtils.dpToPx(getContext(), 5), IDnowCommonUtils.dpToPx(getContext(), 4),
                IDnowCommonUtils.dpToPx(getContext(), 5), IDnowCommonUtils.dpToPx(getContext(), 4)
        );
        cancelAbortButton.setPadding(
                IDnowCommonUtils.dpToPx(getContext(), 5), IDnowCommonUtils.dpToPx(getContext(), 4),
                IDnowCommonUtils.dpToPx(getContext(), 5), IDnowCommonUtils.dpToPx(getContext(), 4)
        );
        IDnowCommonUtils.setFont(getContext(), abortMessage, "regular");
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the timing in onDestroy rather than onDestroyView makes it run until the fragment
        // itself goes away.
        InsightsTracker.endEvent("TS_Abort_popup");
    }

    /**
     * The result is a boxed Boolean, so an implementation must allow for null as well as true and
     * false.
     */
    public interface AbortResultListener {
        void onAbortResult(Boolean aBoolean);
    }
}
