/*
 * Binds the views of the map layout to typed fields for direct use by the screen that shows it.
 * inflate() builds the layout detached and hands its root to bind(), which looks up eighteen
 * required children in a fixed order and builds one immutable holder. The first missing child ends
 * binding with a NullPointerException that carries that view's resource name, so no partly bound
 * instance ever exists. The root itself is stored twice, as the private root returned by getRoot()
 * and as the public mainLayout field.
 */
package com.garvevik.mtools.sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator;
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView;
import com.garvevik.mtools.sharing.SharingLayouts;
import com.garvevik.mtools.sharing.SharingViewIds;

public final class MapBinding {
    /**
     * Same object as mainLayout; bind() passes the cast root for both.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton primaryButton;

    public final View divider;

    public final ImageButton backButton;

    public final FragmentContainerView fragmentContainer;

    public final ConstraintLayout contentLayout;

    public final TextView titleText;

    public final MToolsCircularLoadingIndicator loadingIndicator;

    /**
     * Map widget found under the mapView id; like the other fields it is never null once
     * construction succeeds.
     */
    public final GeneralMapView mapView;

    public final ImageButton closeButton;

    /**
     * Not looked up by id: bind() fills it with the layout root itself, so it and getRoot() refer
     * to one view.
     */
    public final ConstraintLayout mainLayout;

    public final MaterialButton secondaryButton;

    public final TextView subtitleText;

    public final TextView captionText;

    public final ImageView iconImage;

    /**
     * Layout guideline required like any other child, so removing it from the layout makes bind()
     * fail.
     */
    public final Guideline guideline;

    public final TextView footerText;

    public final ImageButton menuButton;

    /**
     * A second indicator of the same type as loadingIndicator, told apart only by its own id.
     */
    public final MToolsCircularLoadingIndicator progressIndicator;

    private MapBinding(ConstraintLayout rootView,
            MaterialButton primaryButton, View divider,
            ImageButton backButton, FragmentContainerView fragmentContainer,
            ConstraintLayout contentLayout, TextView titleText,
            MToolsCircularLoadingIndicator loadingIndicator,
            GeneralMapView mapView, ImageButton closeButton,
            ConstraintLayout mainLayout, MaterialButton secondaryButton,
            TextView subtitleText, TextView captionText,
            ImageView iconImage, Guideline guideline,
            TextView footerText, ImageButton menuButton,
            MToolsCircularLoadingIndicator progressIndicator) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.divider = divider;
        this.backButton = backButton;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.loadingIndicator = loadingIndicator;
        this.mapView = mapView;
        this.closeButton = closeButton;
        this.mainLayout = mainLayout;
        this.secondaryButton = secondaryButton;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.guideline = guideline;
        this.footerText = footerText;
        this.menuButton = menuButton;
        this.progressIndicator = progressIndicator;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MapBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the returned view is the layout root, not the
        // parent. The manual addView below then attaches it when asked, which requires a non-null
        // parent in that case.
        View root = inflater.inflate(SharingLayouts.map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MapBinding bind(View rootView) {
        // Updated before every lookup, so after a break it names the view that could not be found.
        int id;
        // Each null check breaks out of this block to the shared error path; only when all lookups
        // succeed does control reach the return.
        missingId: {
            // Lookups run in this order, so if several views are missing, the exception names the
            // first one in this sequence, here the primary button.
            id = SharingViewIds.mapPrimaryButton;
            MaterialButton primaryButton = rootView.findViewById(id);
            if (primaryButton == null) {
                break missingId;
            }
            id = SharingViewIds.mapDivider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            id = SharingViewIds.mapBackButton;
            ImageButton backButton = rootView.findViewById(id);
            if (backButton == null) {
                break missingId;
            }
            // A FragmentContainerView is required in the layout like the plain views around it.
            id = SharingViewIds.mapFragmentContainer;
            FragmentContainerView fragmentContainer = rootView.findViewById(id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = SharingViewIds.mapContentLayout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = SharingViewIds.mapTitleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = SharingViewIds.mapLoadingIndicator;
            MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
            if (loadingIndicator == null) {
                break missingId;
            }
            id = SharingViewIds.mapView;
            GeneralMapView mapView = rootView.findViewById(id);
            if (mapView == null) {
                break missingId;
            }
            id = SharingViewIds.mapCloseButton;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }
            // Cast is done midway through the lookups: a root that is not a ConstraintLayout
            // throws ClassCastException here, after the first nine views were found and before the
            // rest are checked.
            ConstraintLayout mainLayout = (ConstraintLayout) rootView;
            id = SharingViewIds.mapSecondaryButton;
            MaterialButton secondaryButton = rootView.findViewById(id);
            if (secondaryButton == null) {
                break missingId;
            }
            id = SharingViewIds.mapSubtitleText;
            TextView subtitleText = rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }
            id = SharingViewIds.mapCaptionText;
            TextView captionText = rootView.findViewById(id);
            if (captionText == null) {
                break missingId;
            }
            id = SharingViewIds.mapIconImage;
            ImageView iconImage = rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }
            id = SharingViewIds.mapGuideline;
            Guideline guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }
            id = SharingViewIds.mapFooterText;
            TextView footerText = rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }
            id = SharingViewIds.mapMenuButton;
            ImageButton menuButton = rootView.findViewById(id);
            if (menuButton == null) {
                break missingId;
            }
            id = SharingViewIds.mapProgressIndicator;
            MToolsCircularLoadingIndicator progressIndicator = rootView.findViewById(id);
            if (progressIndicator == null) {
                break missingId;
            }
            // mainLayout appears twice because the constructor takes the root and the mainLayout
            // field separately, and both are the same root.
            return new MapBinding(mainLayout, primaryButton, divider, backButton, fragmentContainer, contentLayout, titleText, loadingIndicator, mapView, closeButton, mainLayout, secondaryButton, subtitleText, captionText, iconImage, guideline, footerText, menuButton, progressIndicator);
        }
        // Converts the id left by the failing lookup into its resource name for the message; an id
        // unknown to the resources makes getResourceName throw Resources.NotFoundException
        // instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
