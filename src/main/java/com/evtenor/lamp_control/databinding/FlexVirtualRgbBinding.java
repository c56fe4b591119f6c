/*
 * Wraps the flex_virtual_rgb layout in a typed holder. inflate creates the view tree, optionally
 * adds it to the given parent, and then passes the root to bind. bind looks up the required
 * children by id in order and fails at the first one it cannot find.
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

public final class FlexVirtualRgbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rgbHint;

  @NonNull
  public final TextView view3;

  private FlexVirtualRgbBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rgbHint,
      @NonNull TextView view3) {
    this.rootView = rootView;
    this.rgbHint = rgbHint;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualRgbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualRgbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches the view itself; the parent only supplies
    // layout params, so the returned root is the layout's own top view.
    View root = inflater.inflate(R.layout.flex_virtual_rgb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualRgbBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the id whose lookup failed.
    int id;
    missingId: {
      id = R.id.rgb_hint;
      TextView rgbHint = ViewBindings.findChildViewById(rootView, id);
      if (rgbHint == null) {
        break missingId;
      }

      id = R.id.view3;
      TextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FlexVirtualRgbBinding((ConstraintLayout) rootView, rgbHint, view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
