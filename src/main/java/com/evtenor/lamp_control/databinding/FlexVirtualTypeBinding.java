/*
 * Holds the flex_virtual_type layout's ConstraintLayout root and its type_hint and view3
 * TextViews. inflate builds the tree without attaching it, adds it to parent only on request, and
 * returns the result of bind. Both entry points therefore share one set of checks.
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

public final class FlexVirtualTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView typeHint;

  @NonNull
  public final TextView view3;

  private FlexVirtualTypeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView typeHint,
      @NonNull TextView view3) {
    this.rootView = rootView;
    this.typeHint = typeHint;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.flex_virtual_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // type_hint is checked before view3; if both are absent, the exception names type_hint.
      id = R.id.type_hint;
      TextView typeHint = ViewBindings.findChildViewById(rootView, id);
      if (typeHint == null) {
        break missingId;
      }

      id = R.id.view3;
      TextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      return new FlexVirtualTypeBinding((ConstraintLayout) rootView, typeHint, view3);
    }
    // Runs only after a break; id then holds the first id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
