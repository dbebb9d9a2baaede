/*
 * One-shot layout listener: after the OcrResultFragment's list is laid out, it checks whether the
 * list can still scroll down (a positive direction) and hands that to EnableButtonsRunnable on the
 * UI thread.
 */
package de.valvidex.core.ui.main;

import android.view.ViewTreeObserver;

public class ScrollCheckLayoutListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final OcrResultFragment fragment;

    public ScrollCheckLayoutListener(OcrResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs once, not on every later layout pass.
        fragment.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        OcrResultFragment ocrResultFragment = fragment;
        boolean reachedEnd = !ocrResultFragment.recyclerView.canScrollVertically(130);

        ocrResultFragment.getActivity().runOnUiThread(new EnableButtonsRunnable(ocrResultFragment, reachedEnd));
    }
}
