/*
 * On each scroll state change of the OCR result list, checks whether the list can still scroll
 * down and otherwise posts EnableButtonsRunnable(true) to the activity's UI thread.
 */
package de.valvidex.core.ui.main;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollToEndListener extends RecyclerView.OnScrollListener {
    public final OcrResultFragment fragment;

    public ScrollToEndListener(OcrResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the sign of 130 matters: a positive direction asks about scrolling down, so short
        // lists that cannot scroll also trigger the runnable.
        if (!recyclerView.canScrollVertically(130)) {
            fragment.getActivity().runOnUiThread(new EnableButtonsRunnable(fragment, true));
        }
    }
}
