/*
 * Exposes three views of R.layout.activity_test_w2 through final fields. The inflate overloads
 * inflate the layout and hand its root to bind, which finds each view by id and throws a
 * NullPointerException naming the first one missing. bind's root must be a LinearLayout.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityTestW2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view found under R.id.layout, not under an id named layout_2; bind keeps it in the
   * local variable layout2.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ConstraintLayout testScan;

  @NonNull
  public final TextView view;

  private ActivityTestW2Binding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout_2,
      @NonNull ConstraintLayout testScan, @NonNull TextView view) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.testScan = testScan;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestW2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_test_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestW2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Same pattern as the other bindings: id is set before each lookup, so a break leaves it at
      // the id that returned null.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.test_scan;
      ConstraintLayout testScan = ViewBindings.findChildViewById(rootView, id);
      if (testScan == null) {
        break missingId;
      }

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root class throws ClassCastException here.
      return new ActivityTestW2Binding((LinearLayout) rootView, layout2, testScan, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
