/*
 * Binds the views of the pager layout to typed fields. inflate() inflates that layout detached,
 * attaches it to the parent on request and delegates to bind(), which finds four required children
 * by id. bind() either returns a holder with all four views or throws a NullPointerException
 * carrying the missing view's resource name.
 */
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

public final class TutorialFragmentBinding {
    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView and found under the pagerImageView id.
     */
    public final ImageView backButton;

    public final MaterialButton firstButton;

    /**
     * Filled from the pagerSecondButton id.
     */
    public final MaterialButton skipButton;

    public final ViewPager2 pager;

    private TutorialFragmentBinding(ConstraintLayout rootView, ImageView backButton,
            MaterialButton firstButton, MaterialButton skipButton,
            ViewPager2 pager) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.firstButton = firstButton;
        this.skipButton = skipButton;
        this.pager = pager;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TutorialFragmentBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the pager layout's root; a true
        // attachToParent then adds it manually and needs a non-null parent.
        View root = inflater.inflate(SharingLayouts.pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TutorialFragmentBinding bind(View rootView) {
        // Updated before each lookup, so on a break it identifies the missing view.
        int id;
        // A break jumps to the error path below, so the constructor is reached only when all four
        // children are present.
        missingId: {
            id = SharingViewIds.pagerImageView;
            ImageView backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            id = SharingViewIds.pagerFirstButton;
            MaterialButton firstButton = rootView.findViewById(id);
            if (firstButton == null) {
                break missingId;
            }
            id = SharingViewIds.pagerSecondButton;
            MaterialButton skipButton = rootView.findViewById(id);
            if (skipButton == null) {
                break missingId;
            }
            id = SharingViewIds.pagerViewPager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }
            // Requires the layout root to be a ConstraintLayout; another root type throws
            // ClassCastException here.
            return new TutorialFragmentBinding((ConstraintLayout) rootView, backButton, firstButton, skipButton, pager);
        }
        // Resolves the remembered id to its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
