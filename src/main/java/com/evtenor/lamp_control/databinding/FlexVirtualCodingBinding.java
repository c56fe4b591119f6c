/*
 * Binds the flex_virtual_coding layout: a ConstraintLayout root holding the TextViews coding_hint
 * and view7. Both inflate overloads route their root through bind. bind checks coding_hint first
 * and view7 second, and builds the holder only when both exist.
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

public final class FlexVirtualCodingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView codingHint;

  @NonNull
  public final TextView view7;

  private FlexVirtualCodingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView codingHint, @NonNull TextView view7) {
    this.rootView = rootView;
    this.codingHint = codingHint;
    this.view7 = view7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualCodingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualCodingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind. When attaching is
    // requested, addView does it afterwards, and the parent must not be null.
    View root = inflater.inflate(R.layout.flex_virtual_coding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualCodingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if coding_hint is missing, the first break fires with id set to R.id.coding_hint,
    // and view7 is never looked up.
    missingId: {
      id = R.id.coding_hint;
      TextView codingHint = ViewBindings.findChildViewById(rootView, id);
      if (codingHint == null) {
        break missingId;
      }

      id = R.id.view7;
      TextView view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FlexVirtualCodingBinding((ConstraintLayout) rootView, codingHint, view7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
