/*
 * Gives typed access to the payment loading layout, whose root is a FrameLayout containing a
 * single circular loading indicator. inflate() creates the views and can add them to a parent
 * before delegating to bind(). bind() resolves the indicator by id and refuses to build a binding
 * without it.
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

public final class PaymentLoadingBinding {
    @NonNull
    public final MToolsCircularLoadingIndicator loadingIndicator;

    @NonNull
    private final FrameLayout root;

    private PaymentLoadingBinding(@NonNull FrameLayout root,
            @NonNull MToolsCircularLoadingIndicator loadingIndicator) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static PaymentLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so parent only shapes the layout params; attaching
        // is left to the explicit addView call.
        View root = inflater.inflate(PaymentLayoutIds.loadingLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentLoadingBinding bind(@NonNull View rootView) {
        int id;
        id = PaymentViewIds.loadingIndicator;
        MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
        if (loadingIndicator == null) {
            // The resource name is put into the exception message because it is easier to match
            // against the layout than a raw integer id.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // This cast assumes the layout's root is a FrameLayout and fails with ClassCastException
        // otherwise.
        return new PaymentLoadingBinding((FrameLayout) rootView, loadingIndicator);
    }
}
