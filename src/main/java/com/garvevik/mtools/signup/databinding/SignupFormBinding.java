/*
 * Holds typed references to the six views of the signup form layout, namely submit button, title,
 * input field, loading indicator, subtitle and toolbar, under a RelativeLayout root. inflate
 * builds the layout and passes its root to bind, which looks up each view by id in that order and
 * creates the binding only when all six are found. The private constructor keeps bind and inflate
 * as the only ways to create it. A missing view makes bind throw a NullPointerException naming the
 * resource.
 */
package com.garvevik.mtools.signup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.core.ui.views.MToolsCircularLoadingIndicator;
import com.garvevik.mtools.core.ui.views.MToolsInputField;
import com.garvevik.mtools.signup.LayoutIds;
import com.garvevik.mtools.signup.ResourceIds;

public final class SignupFormBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MToolsInputField inputField;

  @NonNull
  public final MToolsCircularLoadingIndicator loadingIndicator;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Toolbar toolbar;

  private SignupFormBinding(@NonNull final RelativeLayout rootView,
      @NonNull final MaterialButton submitButton, @NonNull final TextView titleText,
      @NonNull final MToolsInputField inputField,
      @NonNull final MToolsCircularLoadingIndicator loadingIndicator,
      @NonNull final TextView subtitleText, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.inputField = inputField;
    this.loadingIndicator = loadingIndicator;
    this.subtitleText = subtitleText;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupFormBinding bind(@NonNull final View rootView) {
    // The id variable records the id of the lookup in progress so the error message can name
    // whichever view was not found.
    int id;
    // Any null lookup breaks out of this labeled block; only a complete set of six views reaches
    // the return.
    missingId: {
      id = ResourceIds.formSubmitButton;
      final MaterialButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = ResourceIds.formTitleText;
      final TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.formInputField;
      // The lookup is typed to the custom input field class, so the layout must use that view type
      // at this id.
      final MToolsInputField inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.formLoadingIndicator;
      final MToolsCircularLoadingIndicator loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = ResourceIds.formSubtitleText;
      final TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.formToolbar;
      final Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new SignupFormBinding((RelativeLayout) rootView, submitButton, titleText, inputField,
          loadingIndicator, subtitleText, toolbar);
    }
    // For example, if the toolbar lookup fails, id holds formToolbar, and its full resource name
    // is concatenated into the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignupFormBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attach false lets the layout's root read its layout parameters from the
    // parent while still returning that root itself for bind.
    final View root = inflater.inflate(LayoutIds.signupForm, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the root is added to the parent here, after inflation and
      // before binding.
      parent.addView(root);
    }
    return bind(root);
  }
}
