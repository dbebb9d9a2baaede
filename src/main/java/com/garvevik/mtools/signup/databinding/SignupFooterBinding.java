/*
 * Holds typed references to the continue button, title, icon and subtitle of the signup footer
 * layout under a ConstraintLayout root. inflate creates the layout and passes its root to bind,
 * which finds each view by id in that order; the constructor is private, so only these methods
 * create instances. A missing view makes bind throw a NullPointerException naming its id.
 */
package com.garvevik.mtools.signup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.signup.LayoutIds;
import com.garvevik.mtools.signup.ResourceIds;

public final class SignupFooterBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleText;

  private SignupFooterBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton continueButton, @NonNull final TextView titleText,
      @NonNull final ImageView iconImage, @NonNull final TextView subtitleText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupFooterBinding bind(@NonNull final View rootView) {
    // The id variable is set before each lookup so the error path can report which view failed.
    int id;
    // A null lookup breaks out of this labeled block, skipping the return and reaching the throw.
    missingId: {
      id = ResourceIds.footerContinueButton;
      final MaterialButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = ResourceIds.footerTitleText;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.footerIconImage;
      final ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.footerSubtitleText;
      final TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SignupFooterBinding((ConstraintLayout) rootView, continueButton, titleText,
          iconImage, subtitleText);
    }
    // For example, with no icon view, id still holds footerIconImage, and its full resource name
    // appears in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignupFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root; with attachToParent
    // true it is added to parent afterwards, before binding.
    final View root = inflater.inflate(LayoutIds.signupFooter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
