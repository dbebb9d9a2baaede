/*
 * Holds direct references to the camera layout's preview surface, two image buttons and toolbar,
 * so callers do not repeat view lookups. inflate builds the view tree and passes it to bind. bind
 * resolves every child once, then either builds the holder or throws with the name of the absent
 * view. All fields are final and are set only through the private constructor, so a binding never
 * holds a null view.
 */
package com.garvevik.mtools.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.garvevik.mtools.core.LayoutIds;
import com.garvevik.mtools.core.ViewIds;

public final class CameraBinding {
  private final ConstraintLayout rootView;

  public final PreviewView previewView;

  public final ImageButton leftButton;

  public final ImageButton rightButton;

  public final MaterialToolbar toolbar;

  private CameraBinding(ConstraintLayout rootView, PreviewView previewView,
      ImageButton leftButton, ImageButton rightButton,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CameraBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from parent
    // without adding the view. The explicit addView below attaches it only when asked. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return CameraBinding.bind(root);
  }

  public static CameraBinding bind(View rootView) {
    // Looks up each required child view; the first id not found is reported.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id still naming the
    // view that failed. For example, if previewView and leftButton resolve but rightButton does
    // not, id holds ViewIds.rightButton at the break.
    missingId: {
      id = ViewIds.previewView;
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = ViewIds.leftButton;
      ImageButton leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.rightButton;
      ImageButton rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException.
      return new CameraBinding((ConstraintLayout) rootView, previewView, leftButton, rightButton,
          toolbar);
    }
    // getResourceName turns the int id into its package:type/entry form, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
