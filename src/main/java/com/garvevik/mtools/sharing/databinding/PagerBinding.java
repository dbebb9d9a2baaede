package com.garvevik.mtools.sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.sharing.SharingLayouts;
import com.garvevik.mtools.sharing.SharingViewIds;

/**
 * Holds typed references to the pager layout's image, two buttons and ViewPager2. It is built only
 * when all four are present.
 */
public final class PagerBinding {
    private final ConstraintLayout rootView;

    public final ImageView imageView;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    public final ViewPager2 pager;

    private PagerBinding(ConstraintLayout rootView, ImageView imageView,
            MaterialButton firstButton, MaterialButton secondButton,
            ViewPager2 pager) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.pager = pager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PagerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and the parent supplies layout params. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(SharingLayouts.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PagerBinding bind(View rootView) {
        int id;
        // id is updated before every lookup, so the exception below names the first view that is
        // absent.
        missingId: {
            id = SharingViewIds.pagerImageView;
            ImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = SharingViewIds.pagerFirstButton;
            MaterialButton firstButton = rootView.findViewById(id);
            if (firstButton == null) {
                break missingId;
            }
            id = SharingViewIds.pagerSecondButton;
            MaterialButton secondButton = rootView.findViewById(id);
            if (secondButton == null) {
                break missingId;
            }
            id = SharingViewIds.pagerViewPager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }
            // rootView must be a ConstraintLayout; any other root fails here with
            // ClassCastException.
            return new PagerBinding((ConstraintLayout) rootView, imageView, firstButton, secondButton, pager);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
