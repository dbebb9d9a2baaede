/*
 * Records the continue-button event, then moves the ID selection screen's view pager to its second
 * page (index 1).
 */
package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.core.util.InsightsTracker;

public class ContinueClickListener implements View.OnClickListener {
    public final IdSelectionFragment f;

    public ContinueClickListener(IdSelectionFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        InsightsTracker.recordEvent("ID_Selection_Continue button");
        f.viewPager.setCurrentItem(1);
    }
}
