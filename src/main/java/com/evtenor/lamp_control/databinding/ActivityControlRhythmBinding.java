/*
 * Binds the activity_control_rhythm layout, whose root is a ConstraintLayout with no child views
 * referenced. bind therefore only checks and casts the root, inflate builds the tree and passes it
 * to bind, and getRoot returns the stored root.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtenor.lamp_control.R;

public final class ActivityControlRhythmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityControlRhythmBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlRhythmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlRhythmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_control_rhythm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlRhythmBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null rootView fail at once with
    // the message rootView; a root that is not a ConstraintLayout then fails the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityControlRhythmBinding((ConstraintLayout) rootView);
  }
}
