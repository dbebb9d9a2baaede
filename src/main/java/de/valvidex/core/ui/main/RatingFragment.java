/*
 * Rating prompt screen. It inflates the rating layout, fills the title, message and two buttons
 * with localized texts and theme colors, and attaches a dismiss listener to the later button and a
 * market-link listener to the rate button. show navigates to it through UiHelper with no
 * arguments.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

public class RatingFragment extends Fragment {

    /**
     * Holds the fully qualified class name of this fragment.
     */
    public static final String tag = RatingFragment.class.getName();
    public static void show(NetworkAwareActivity activity) {
        UiHelper.navigateTo(activity, RatingFragment.class, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the view.
        View rootView = inflater.inflate(LayoutRes.fragmentRating, container, false);

        TextView titleView = (TextView) rootView.findViewById(IdRes.ratingTitle);
        titleView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.rating.title"));
        // The title uses the primary header color and the message the first gray, both taken from
        // the theme at runtime.
        titleView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_HEADER));

        TextView messageView = (TextView) rootView.findViewById(IdRes.ratingMessage);
        messageView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.rating.message"));
        messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.GRAY_1));

        TextView laterButton = (TextView) rootView.findViewById(IdRes.ratingLaterButton);
        laterButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.rating.button.nothanks"));
        // Declining only removes this fragment from its activity.
        laterButton.setOnClickListener(new RatingDismissListener(this));

        TextView rateButton = (TextView) rootView.findViewById(IdRes.ratingRateButton);
        rateButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.rating.button.ratenow"));
        // The rate button hands this fragment to the market-link listener, which handles the
        // actual rating.
        rateButton.setOnClickListener(new MarketLinkClickListener(this));

        // Only the title, message and rate button get the regular font; the later button keeps the
        // layout's font.
        IDnowCommonUtils.setFont(getContext(), titleView, "regular");
        IDnowCommonUtils.setFont(getContext(), messageView, "regular");
        IDnowCommonUtils.setFont(getContext(), rateButton, "regular");

        return rootView;
    }
}
