/*
 * Gives typed access to the flex_virtual_rgbw layout and its two text children. Both inflate
 * overloads end in bind, which checks rgbw_hint and then view4, so a layout missing both reports
 * rgbw_hint.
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

public final class FlexVirtualRgbwBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rgbwHint;

  @NonNull
  public final TextView view4;

  private FlexVirtualRgbwBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rgbwHint,
      @NonNull TextView view4) {
    this.rootView = rootView;
    this.rgbwHint = rgbwHint;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualRgbwBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment, so the root gets no layout
    // params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualRgbwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flex_virtual_rgbw, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; addView places the root after the parent's
      // existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualRgbwBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rgbw_hint;
      TextView rgbwHint = ViewBindings.findChildViewById(rootView, id);
      if (rgbwHint == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // Reached only when both lookups found a view, so every field is non-null.
      return new FlexVirtualRgbwBinding((ConstraintLayout) rootView, rgbwHint, view4);
    }
    // getResourceName turns the failed numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
