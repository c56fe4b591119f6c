/*
 * Binds the flex_virtual_rate layout, a ConstraintLayout root with the TextViews rate_hint and
 * view4. Every holder comes from bind, either directly or through an inflate overload, and only
 * after both ids resolve.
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

public final class FlexVirtualRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rateHint;

  @NonNull
  public final TextView view4;

  private FlexVirtualRateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rateHint,
      @NonNull TextView view4) {
    this.rootView = rootView;
    this.rateHint = rateHint;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualRateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToParent false here makes the inflater return the layout root that bind
    // expects. The separate addView needs a non-null parent.
    View root = inflater.inflate(R.layout.flex_virtual_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualRateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A missing rate_hint breaks at once with id at R.id.rate_hint. A missing view4 breaks after
    // the first lookup with id at R.id.view4.
    missingId: {
      id = R.id.rate_hint;
      TextView rateHint = ViewBindings.findChildViewById(rootView, id);
      if (rateHint == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FlexVirtualRateBinding((ConstraintLayout) rootView, rateHint, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
