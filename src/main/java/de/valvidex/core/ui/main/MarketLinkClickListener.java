/*
 * Opens the host app's own store page through a market URI and then removes RatingFragment. A
 * missing store app is caught and ignored, so the fragment is removed whether or not the link
 * opened.
 */
package de.valvidex.core.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.valvidex.core.data.easyrs.CommonHelper;
import de.valvidex.core.ui.IDnowActivity;

public class MarketLinkClickListener implements View.OnClickListener {

    public final RatingFragment fragment;

    public MarketLinkClickListener(RatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String tag = RatingFragment.tag;
        final String appPackageName = fragment.getActivity().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appPackageName));
        try {
            fragment.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app available to handle the store link.
        }
        // The cast requires the host activity to be of the activity type imported above. A
        // detached fragment gives null, and removal is skipped.
        IDnowActivity activity = (IDnowActivity) fragment.getActivity();
        if (null != activity) {
            CommonHelper.removeFragment(
                    activity,
                    RatingFragment.class);
        }
    }
}
