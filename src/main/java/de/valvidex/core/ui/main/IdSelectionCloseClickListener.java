/*
 * Opens the abort confirmation popup when the close button on the ID selection screen is tapped.
 */
package de.valvidex.core.ui.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import de.valvidex.core.ui.IDnowActivity;

import java.util.Objects;

public class IdSelectionCloseClickListener implements View.OnClickListener {
    public final IdSelectionFragment fragment;

    public IdSelectionCloseClickListener(IdSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment gives a null activity, which fails this check, so a late click is
        // ignored.
        if (!(activity instanceof IDnowActivity)) {
            return;
        }
        IDnowActivity idnowActivity = (IDnowActivity) activity;
        Objects.requireNonNull(idnowActivity);
        AbortPopupFragment.showAbortPopup(idnowActivity);

    }
}
