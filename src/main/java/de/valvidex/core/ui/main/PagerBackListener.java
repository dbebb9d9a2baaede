/*
 * Back control for the document selection pager. When the manual page (1) is shown it returns to
 * page 0, and on page 0 the click does nothing.
 */
package de.valvidex.core.ui.main;

import android.view.View;

public class PagerBackListener implements View.OnClickListener {
    public final IdSelectionFragment pagerHost;

    public PagerBackListener(IdSelectionFragment host) {
        this.pagerHost = host;
    }

    @Override
    public void onClick(View v) {
        int currentItem = pagerHost.viewPager.getCurrentItem();
        if (currentItem == 1) {
            pagerHost.viewPager.setCurrentItem(0);
        }
    }
}
