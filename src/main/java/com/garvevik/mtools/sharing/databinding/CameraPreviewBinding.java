/*
 * Binds the views of the camera preview layout to typed fields. inflate() builds the layout and
 * passes its root to bind(), which finds each required child by id and wraps them in one holder.
 * If any child is missing, binding stops with a NullPointerException naming the absent resource,
 * so a caller gets either all six views or none. getRoot() returns the inflated root.
 */
package com.garvevik.mtools.sharing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator;
import com.garvevik.mtools.sharing.SharingLayouts;
import com.garvevik.mtools.sharing.SharingViewIds;

public final class CameraPreviewBinding {
    /**
     * Root of the inflated layout, and also the view that every child lookup in bind() searches
     * under.
     */
    private final ConstraintLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final MToolsCircularLoadingIndicator loadingIndicator;

    public final TextView titleText;

    public final PreviewView cameraPreview;

    private CameraPreviewBinding(ConstraintLayout rootView, ImageView firstImage,
            ImageView secondImage, ImageView thirdImage,
            MToolsCircularLoadingIndicator loadingIndicator, TextView titleText,
            PreviewView cameraPreview) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.loadingIndicator = loadingIndicator;
        this.titleText = titleText;
        this.cameraPreview = cameraPreview;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CameraPreviewBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the call returns the layout's own root rather than the
        // parent; the parent still supplies layout parameters. Attaching is then done by hand,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(SharingLayouts.cameraPreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CameraPreviewBinding bind(View rootView) {
        // Set before every lookup, so after a break it still holds the id of the view that was
        // missing.
        int id;
        // A break leaves this block, skips the constructor and falls through to the error below;
        // only a complete set of views reaches the return.
        missingId: {
            id = SharingViewIds.cameraFirstImage;
            ImageView firstImage = rootView.findViewById(id);
            if (firstImage == null) {
                break missingId;
            }
            id = SharingViewIds.cameraSecondImage;
            ImageView secondImage = rootView.findViewById(id);
            if (secondImage == null) {
                break missingId;
            }
            id = SharingViewIds.cameraThirdImage;
            ImageView thirdImage = rootView.findViewById(id);
            if (thirdImage == null) {
                break missingId;
            }
            id = SharingViewIds.cameraLoadingIndicator;
            MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
            if (loadingIndicator == null) {
                break missingId;
            }
            id = SharingViewIds.cameraTitleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = SharingViewIds.cameraPreview;
            PreviewView cameraPreview = rootView.findViewById(id);
            if (cameraPreview == null) {
                break missingId;
            }
            // The cast requires the layout root to be a ConstraintLayout; any other root type
            // throws ClassCastException here, after all children were found.
            return new CameraPreviewBinding((ConstraintLayout) rootView, firstImage, secondImage, thirdImage, loadingIndicator, titleText, cameraPreview);
        }
        // Turns the remembered id into its full resource name, which is appended to the exception
        // message so the failing view can be identified.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
