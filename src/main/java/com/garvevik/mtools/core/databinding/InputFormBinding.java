/*
 * Binds the input form layout's submit button, text field, message label and toolbar into one
 * holder with final fields. inflate creates the views and always finishes through bind. bind looks
 * each child up once, in a fixed order, and throws on the first absent view, so a returned
 * instance has every reference set.
 */
package com.garvevik.mtools.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.core.LayoutIds;
import com.garvevik.mtools.core.ViewIds;

public final class InputFormBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton submitButton;

  public final EditText inputField;

  public final TextView messageText;

  public final MaterialToolbar toolbar;

  private InputFormBinding(ConstraintLayout rootView,
      MaterialButton submitButton, EditText inputField,
      TextView messageText, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.messageText = messageText;
    this.toolbar = toolbar;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static InputFormBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can produce matching layout params. Attaching
    // happens separately below and only when requested. A null parent combined with attachToParent
    // true makes addView throw NullPointerException.
    View root = inflater.inflate(LayoutIds.inputForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return InputFormBinding.bind(root);
  }

  public static InputFormBinding bind(View rootView) {
    // Looks up each required child view; the first id not found is reported.
    int id;
    // Each failed lookup jumps past this labeled block, and id keeps the value being searched for.
    // If submitButton and inputField are found but messageText is not, the thrown message names
    // ViewIds.messageText.
    missingId: {
      id = ViewIds.submitButton;
      MaterialButton submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.inputField;
      EditText inputField = rootView.findViewById(id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // The toolbar is found under ViewIds.formToolbar, not a plain toolbar id, so the layout must
      // use that id.
      id = ViewIds.formToolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException when the inflated root is not a
      // ConstraintLayout.
      return new InputFormBinding((ConstraintLayout) rootView, submitButton, inputField,
          messageText, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
