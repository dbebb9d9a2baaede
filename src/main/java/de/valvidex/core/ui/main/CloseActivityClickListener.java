/*
 * Click handler for the selfie capture screen that opens the abort popup over the fragment's
 * IDnowActivity host.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;

import java.util.Objects;

public class CloseActivityClickListener
implements View.OnClickListener {
    public final SelfieCaptureFragment fragment;

    public CloseActivityClickListener(SelfieCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity fragmentActivity = this.fragment.getActivity();
        // instanceof is false for null, so a click after the fragment is detached, or under
        // another kind of activity, does nothing.
        if (fragmentActivity instanceof IDnowActivity) {
            IDnowActivity activity = (IDnowActivity)fragmentActivity;
            Objects.requireNonNull(activity);
            AbortPopupFragment.showAbortPopup(activity);
        }
    }
}
