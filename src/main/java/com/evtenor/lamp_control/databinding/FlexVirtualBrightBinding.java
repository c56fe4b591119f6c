/*
 * Binds the flex_virtual_bright layout: a ConstraintLayout root with an AmountView named bright
 * and two TextViews, bright_hint and view2. Callers get a holder through inflate, which always
 * delegates to bind, or by calling bind directly on an already inflated root. Either way, all
 * three children must be found before the holder is built.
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

public final class FlexVirtualBrightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmountView bright;

  @NonNull
  public final TextView brightHint;

  @NonNull
  public final TextView view2;

  private FlexVirtualBrightBinding(@NonNull ConstraintLayout rootView, @NonNull AmountView bright,
      @NonNull TextView brightHint, @NonNull TextView view2) {
    this.rootView = rootView;
    this.bright = bright;
    this.brightHint = brightHint;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualBrightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualBrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from returning the parent, so bind gets the
    // ConstraintLayout root. Attaching happens below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.flex_virtual_bright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualBrightBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run bright, bright_hint, view2. A miss on bright_hint, for instance, leaves id at
    // R.id.bright_hint and skips view2.
    missingId: {
      id = R.id.bright;
      AmountView bright = ViewBindings.findChildViewById(rootView, id);
      if (bright == null) {
        break missingId;
      }

      id = R.id.bright_hint;
      TextView brightHint = ViewBindings.findChildViewById(rootView, id);
      if (brightHint == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new FlexVirtualBrightBinding((ConstraintLayout) rootView, bright, brightHint, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
