/*
 * Binds the flex_virtual_count layout: a ConstraintLayout root with an AmountView named count and
 * the TextViews count_hint and view5. The inflate overloads create the view tree and pass its root
 * to bind. bind resolves the three children in that order and builds a holder with final fields,
 * or throws with the first id it could not find.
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

public final class FlexVirtualCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmountView count;

  @NonNull
  public final TextView countHint;

  @NonNull
  public final TextView view5;

  private FlexVirtualCountBinding(@NonNull ConstraintLayout rootView, @NonNull AmountView count,
      @NonNull TextView countHint, @NonNull TextView view5) {
    this.rootView = rootView;
    this.count = count;
    this.countHint = countHint;
    this.view5 = view5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag here is what makes inflate return the layout root rather than the parent. The
    // explicit addView afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.flex_virtual_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualCountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with count present and count_hint missing, id is R.id.count_hint at the break, and
    // view5 is skipped.
    missingId: {
      id = R.id.count;
      AmountView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_hint;
      TextView countHint = ViewBindings.findChildViewById(rootView, id);
      if (countHint == null) {
        break missingId;
      }

      id = R.id.view5;
      TextView view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast.
      return new FlexVirtualCountBinding((ConstraintLayout) rootView, count, countHint, view5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
