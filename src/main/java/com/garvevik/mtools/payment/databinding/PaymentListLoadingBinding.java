/*
 * Wraps the payment list loading layout, a FrameLayout holding one circular loading indicator, in
 * a typed binding. inflate() builds the tree, optionally adds it to a parent and hands it to
 * bind(). bind() looks up the indicator and throws if it is absent, so loadingIndicator is not
 * null afterwards.
 */
package com.garvevik.mtools.payment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator;
import com.garvevik.mtools.payment.PaymentLayoutIds;
import com.garvevik.mtools.payment.PaymentViewIds;

public final class PaymentListLoadingBinding {
    @NonNull
    public final MToolsCircularLoadingIndicator loadingIndicator;

    @NonNull
    private final FrameLayout root;

    private PaymentListLoadingBinding(@NonNull FrameLayout root,
            @NonNull MToolsCircularLoadingIndicator loadingIndicator) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentListLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view while still letting parent
        // supply layout params; the addView below attaches the view when requested.
        View root = inflater.inflate(PaymentLayoutIds.listLoadingLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentListLoadingBinding bind(@NonNull View rootView) {
        int id;
        id = PaymentViewIds.listLoadingIndicator;
        MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
        if (loadingIndicator == null) {
            // The message reports the resource name rather than the numeric id, so the missing
            // view can be found in the layout.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout; any other view type throws ClassCastException here.
        return new PaymentListLoadingBinding((FrameLayout) rootView, loadingIndicator);
    }
}
