/*
 * Binds the views of the swipe map layout to typed fields. inflate() creates the layout detached,
 * optionally adds it to the parent, and passes the root to bind(). bind() checks twenty-one
 * required children one after another and builds an immutable holder only if all are present;
 * otherwise it throws a NullPointerException naming the first missing resource. The root is also
 * exposed as footerLayout, so footerLayout and getRoot() are one view. Both entry points return
 * either a fully bound instance or an exception, never a holder with null views.
 */
package com.garvevik.mtools.sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator;
import com.garvevik.mtools.core.ui.views.MmtSwipeButton;
import com.garvevik.mtools.map.ui.generalmap.GeneralMapView;
import com.garvevik.mtools.sharing.SharingLayouts;
import com.garvevik.mtools.sharing.SharingViewIds;

public final class SwipeMapBinding {
    /**
     * The cast layout root; the constructor receives the same object again as footerLayout.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton confirmButton;

    public final TextView detailText;

    /**
     * Container for a row of controls, required by bind() like every other child.
     */
    public final LinearLayout buttonRow;

    /**
     * Swipe control looked up by the swipeMapSwipeButton id; its type must match the layout
     * element, or the assignment from findViewById fails with ClassCastException.
     */
    public final MmtSwipeButton swipeButton;

    public final ImageButton helpButton;

    /**
     * Must exist in the layout even before any content is placed in it, because bind() checks it
     * like the other children.
     */
    public final FragmentContainerView bottomSheetContainer;

    public final TextView headerText;

    public final ConstraintLayout contentLayout;

    public final TextView hintText;

    /**
     * One of two indicators of this type, kept apart from busyIndicator only by their ids.
     */
    public final MToolsCircularLoadingIndicator loadingIndicator;

    public final GeneralMapView mapView;

    public final ImageButton topButton;

    public final ImageButton shareButton;

    public final MaterialButton cancelButton;

    /**
     * Not found by id: bind() assigns the layout root to it, so it is the same view getRoot()
     * returns.
     */
    public final ConstraintLayout footerLayout;

    public final TextView summaryText;

    public final ImageView photoImage;

    /**
     * A guideline is a layout helper, yet it is still required, so removing it from the layout
     * breaks bind().
     */
    public final Guideline splitGuideline;

    public final TextView priceText;

    public final ImageButton infoButton;

    /**
     * Second indicator of the same type as loadingIndicator, looked up last in bind().
     */
    public final MToolsCircularLoadingIndicator busyIndicator;

    private SwipeMapBinding(ConstraintLayout rootView,
            MaterialButton confirmButton, TextView detailText,
            LinearLayout buttonRow, MmtSwipeButton swipeButton,
            ImageButton helpButton, FragmentContainerView bottomSheetContainer,
            TextView headerText, ConstraintLayout contentLayout,
            TextView hintText, MToolsCircularLoadingIndicator loadingIndicator,
            GeneralMapView mapView, ImageButton topButton,
            ImageButton shareButton, MaterialButton cancelButton,
            ConstraintLayout footerLayout, TextView summaryText,
            ImageView photoImage, Guideline splitGuideline,
            TextView priceText, ImageButton infoButton,
            MToolsCircularLoadingIndicator busyIndicator) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.detailText = detailText;
        this.buttonRow = buttonRow;
        this.swipeButton = swipeButton;
        this.helpButton = helpButton;
        this.bottomSheetContainer = bottomSheetContainer;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.hintText = hintText;
        this.loadingIndicator = loadingIndicator;
        this.mapView = mapView;
        this.topButton = topButton;
        this.shareButton = shareButton;
        this.cancelButton = cancelButton;
        this.footerLayout = footerLayout;
        this.summaryText = summaryText;
        this.photoImage = photoImage;
        this.splitGuideline = splitGuideline;
        this.priceText = priceText;
        this.infoButton = infoButton;
        this.busyIndicator = busyIndicator;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SwipeMapBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so the result is the layout's own root; the parent only
        // supplies layout parameters. When attachToParent is true the root is added by hand, so
        // parent must not be null in that case.
        View root = inflater.inflate(SharingLayouts.swipeMap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwipeMapBinding bind(View rootView) {
        // Holds the id of the lookup in progress; after a break it names the view that was not
        // found.
        int id;
        // Any null check breaks out to the shared error path below; the constructor call is
        // reached only after all twenty-one lookups succeed.
        missingId: {
            // Lookups run top to bottom, so when several views are missing, the exception reports
            // the earliest one in this sequence.
            id = SharingViewIds.swipeMapConfirmButton;
            MaterialButton confirmButton = rootView.findViewById(id);
            if (confirmButton == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapDetailText;
            TextView detailText = rootView.findViewById(id);
            if (detailText == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapButtonRow;
            LinearLayout buttonRow = rootView.findViewById(id);
            if (buttonRow == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapSwipeButton;
            MmtSwipeButton swipeButton = rootView.findViewById(id);
            if (swipeButton == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapHelpButton;
            ImageButton helpButton = rootView.findViewById(id);
            if (helpButton == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapBottomSheetContainer;
            FragmentContainerView bottomSheetContainer = rootView.findViewById(id);
            if (bottomSheetContainer == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapHeaderText;
            TextView headerText = rootView.findViewById(id);
            if (headerText == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapContentLayout;
            ConstraintLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapHintText;
            TextView hintText = rootView.findViewById(id);
            if (hintText == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapLoadingIndicator;
            MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
            if (loadingIndicator == null) {
                break missingId;
            }
            // The map widget is required like the rest, so a layout without it cannot be bound.
            id = SharingViewIds.swipeMapView;
            GeneralMapView mapView = rootView.findViewById(id);
            if (mapView == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapTopButton;
            ImageButton topButton = rootView.findViewById(id);
            if (topButton == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapShareButton;
            ImageButton shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapCancelButton;
            MaterialButton cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }
            // Cast midway through the lookups: a root that is not a ConstraintLayout throws
            // ClassCastException here, after fourteen views were found and before the remaining
            // seven are checked.
            ConstraintLayout footerLayout = (ConstraintLayout) rootView;
            id = SharingViewIds.swipeMapSummaryText;
            TextView summaryText = rootView.findViewById(id);
            if (summaryText == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapPhotoImage;
            ImageView photoImage = rootView.findViewById(id);
            if (photoImage == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapGuideline;
            Guideline splitGuideline = rootView.findViewById(id);
            if (splitGuideline == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapPriceText;
            TextView priceText = rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }
            id = SharingViewIds.swipeMapInfoButton;
            ImageButton infoButton = rootView.findViewById(id);
            if (infoButton == null) {
                break missingId;
            }
            // Last required lookup; passing it means every child is present.
            id = SharingViewIds.swipeMapBusyIndicator;
            MToolsCircularLoadingIndicator busyIndicator = rootView.findViewById(id);
            if (busyIndicator == null) {
                break missingId;
            }
            // footerLayout is passed twice, once as the private root and once as the public field,
            // so both fields hold one object.
            return new SwipeMapBinding(footerLayout, confirmButton, detailText, buttonRow, swipeButton, helpButton, bottomSheetContainer, headerText, contentLayout, hintText, loadingIndicator, mapView, topButton, shareButton, cancelButton, footerLayout, summaryText, photoImage, splitGuideline, priceText, infoButton, busyIndicator);
        }
        // Turns the last assigned id into its resource name for the message; an id the resources
        // do not know makes getResourceName throw Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
