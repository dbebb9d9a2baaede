/*
 * Holds typed references to the four buttons of the signup choice layout under a ConstraintLayout
 * root. inflate creates the layout and hands its root to bind, which looks up each view by id; the
 * private constructor means instances come only from these two methods. If any button is absent,
 * bind throws a NullPointerException naming the missing id.
 */
package com.garvevik.mtools.signup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garvevik.mtools.signup.LayoutIds;
import com.garvevik.mtools.signup.ResourceIds;

public final class SignupChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton firstButton;

  @NonNull
  public final MaterialButton secondButton;

  @NonNull
  public final MaterialButton thirdButton;

  @NonNull
  public final MaterialButton fourthButton;

  private SignupChoiceBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final MaterialButton firstButton, @NonNull final MaterialButton secondButton,
      @NonNull final MaterialButton thirdButton, @NonNull final MaterialButton fourthButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignupChoiceBinding bind(@NonNull final View rootView) {
    // The id variable always holds the id currently being looked up, so after a break it names the
    // view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, reaching the throw
    // below.
    missingId: {
      id = ResourceIds.choiceFirstButton;
      final MaterialButton firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.choiceSecondButton;
      final MaterialButton secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = ResourceIds.choiceThirdButton;
      final MaterialButton thirdButton = rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ResourceIds.choiceFourthButton;
      final MaterialButton fourthButton = rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; any other view type throws
      // ClassCastException.
      return new SignupChoiceBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton);
    }
    // For example, if the second button is missing, id still holds choiceSecondButton, so the
    // message shows that resource's full name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SignupChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout's own root rather than the
    // parent, which bind needs for lookup and casting.
    final View root = inflater.inflate(LayoutIds.signupChoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
