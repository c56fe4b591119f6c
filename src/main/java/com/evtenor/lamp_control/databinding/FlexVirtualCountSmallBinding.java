/*
 * Binds the flex_virtual_count_small layout, a ConstraintLayout root with the TextViews count_hint
 * and view4 and, unlike FlexVirtualCountBinding, no AmountView. Each inflate overload passes its
 * root to bind, which requires both children before building the holder.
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

public final class FlexVirtualCountSmallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countHint;

  @NonNull
  public final TextView view4;

  private FlexVirtualCountSmallBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countHint, @NonNull TextView view4) {
    this.rootView = rootView;
    this.countHint = countHint;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualCountSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualCountSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the ConstraintLayout root that bind casts. Attaching, if
    // asked for, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.flex_virtual_count_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualCountSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: a root lacking view4 passes the count_hint lookup, then breaks with id set to
    // R.id.view4, so the message names view4.
    missingId: {
      id = R.id.count_hint;
      TextView countHint = ViewBindings.findChildViewById(rootView, id);
      if (countHint == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast.
      return new FlexVirtualCountSmallBinding((ConstraintLayout) rootView, countHint, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
