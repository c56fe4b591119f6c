/*
 * Binds the flex_virtual_duration layout: a ConstraintLayout root with an AmountView named
 * duration and the TextViews duration_hint and view3. The caller may inflate a new tree or supply
 * an existing root. Either way, the holder is made only in bind, after duration, duration_hint and
 * view3 are each found in that order.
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

public final class FlexVirtualDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmountView duration;

  @NonNull
  public final TextView durationHint;

  @NonNull
  public final TextView view3;

  private FlexVirtualDurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmountView duration, @NonNull TextView durationHint, @NonNull TextView view3) {
    this.rootView = rootView;
    this.duration = duration;
    this.durationHint = durationHint;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the new root stands alone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root instead of
    // the parent, which the cast in bind relies on. A requested attach then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.flex_virtual_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualDurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If duration is missing, the very first break fires with id at R.id.duration, so none of the
    // later lookups run.
    missingId: {
      id = R.id.duration;
      AmountView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.duration_hint;
      TextView durationHint = ViewBindings.findChildViewById(rootView, id);
      if (durationHint == null) {
        break missingId;
      }

      id = R.id.view3;
      TextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout.
      return new FlexVirtualDurationBinding((ConstraintLayout) rootView, duration, durationHint,
          view3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
