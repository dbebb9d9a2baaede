/*
 * Defers a callback until a view has been laid out with both dimensions nonzero. An instance is
 * registered on the view's tree observer and checks the view on every global layout pass, so the
 * callback runs once for that registration.
 */
package com.garvevik.mtools.core.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Function0<Unit> callback;

    final View view;

    public ViewLayoutListener(final View view, final Function0<Unit> callback) {
        this.view = view;
        this.callback = callback;
    }

    // Waits until the view has a measured size, then unregisters itself and runs the callback.
    @Override
    public void onGlobalLayout() {
        View measuredView = this.view;
        boolean notMeasured;
        if (measuredView.getMeasuredWidth() != 0 && measuredView.getMeasuredHeight() != 0) {
            notMeasured = false;
        } else {
            notMeasured = true;
        }

        if (!notMeasured) {
            ViewTreeObserver observer = this.view.getViewTreeObserver();
            // Detaching before the callback runs keeps a layout that the callback triggers from
            // reaching this listener again.
            observer.removeOnGlobalLayoutListener(this);

            this.callback.invoke();
        }
    }
}
