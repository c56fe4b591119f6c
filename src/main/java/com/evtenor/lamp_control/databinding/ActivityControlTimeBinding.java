/*
 * Binds the activity_control_time layout and keeps only its root ConstraintLayout, with no child
 * references. Both inflate overloads end in bind, which validates and casts the root before the
 * private constructor stores it.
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

public final class ActivityControlTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityControlTimeBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControlTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_control_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControlTimeBinding bind(@NonNull View rootView) {
    // The annotation gives no runtime guarantee, so a null root is rejected here by name instead
    // of reaching the constructor; a root of any other layout class throws ClassCastException on
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityControlTimeBinding((ConstraintLayout) rootView);
  }
}
