/*
 * Binds the flex_virtual_speed layout, whose root must be a ConstraintLayout, to fields for an
 * AmountView and two TextViews. Inflation goes through bind, which checks speed, speed_hint and
 * view1 in that order. It throws a NullPointerException naming the first missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class FlexVirtualSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmountView speed;

  @NonNull
  public final TextView speedHint;

  @NonNull
  public final TextView view1;

  private FlexVirtualSpeedBinding(@NonNull ConstraintLayout rootView, @NonNull AmountView speed,
      @NonNull TextView speedHint, @NonNull TextView view1) {
    this.rootView = rootView;
    this.speed = speed;
    this.speedHint = speedHint;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flex_virtual_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualSpeedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.speed;
      // The lookup looks below rootView, and its result is cast to AmountView on assignment, so a
      // view of another class under this id throws ClassCastException instead of breaking out.
      AmountView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      // Each step stores the id before looking it up, so a break always leaves the id of the
      // failing view in id.
      id = R.id.speed_hint;
      TextView speedHint = ViewBindings.findChildViewById(rootView, id);
      if (speedHint == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed.
      return new FlexVirtualSpeedBinding((ConstraintLayout) rootView, speed, speedHint, view1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
