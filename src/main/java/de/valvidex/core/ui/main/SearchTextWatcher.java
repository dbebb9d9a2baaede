/*
 * Filters the recognition list as the user types into the search field of the selection pager.
 * After each edit on page 0 it clears any chosen row and runs a new country filter over the
 * recognition adapter with the full text. On page 1, or before that adapter exists, edits are
 * ignored.
 */
package de.valvidex.core.ui.main;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {
    public final IdSelectionFragment pagerHost;

    public SearchTextWatcher(IdSelectionFragment host) {
        this.pagerHost = host;
    }

    /**
     * Only the final text is needed, so the before- and during-change callbacks are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pagerHost.viewPager.getCurrentItem() == 0) {

            // clear the selection and filter the list by the search text
            DocumentListFragment recognitionFragment = pagerHost.adapter.recognitionFragment;
            if (recognitionFragment.adapter != null) {
                // Rebinds only when a row was selected, so typing without a selection does not
                // force a refresh.
                if (recognitionFragment.adapter.selectedPosition != -1) {
                    recognitionFragment.adapter.selectedPosition = -1;
                    recognitionFragment.adapter.notifyDataSetChanged();
                }

                // A new filter is created against this adapter for each change.
                CountryFilter filter = new CountryFilter(recognitionFragment.adapter);
                // The whole current text is filtered each time, not just the changed characters.
                filter.filter(s);
            }
        }
    }
}
