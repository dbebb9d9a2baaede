/*
 * Handles the rating screen's decline button by removing the rating fragment from its activity. If
 * the fragment is already detached, getActivity is null and nothing happens.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;

public class RatingDismissListener implements View.OnClickListener{
    public final RatingFragment ratingFragment;

    public RatingDismissListener(RatingFragment ratingFragment) {
        this.ratingFragment = ratingFragment;
    }

    @Override
    public void onClick(View v) {
        IDnowActivity activity = (IDnowActivity) ratingFragment.getActivity();
        if (activity != null) {
            UiHelper.removeFragment(activity, RatingFragment.class);
        }
    }
}
