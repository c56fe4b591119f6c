/*
 * Binds the flex_virtual_lamp layout: a ConstraintLayout root with the TextView lamp_hint, the
 * ImageView lamp_img and the TextView view4. Both inflate overloads hand their root to bind, which
 * looks up the three ids in order. It builds the holder only when all three are present, and
 * otherwise throws with the first missing name.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class FlexVirtualLampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView lampHint;

  @NonNull
  public final ImageView lampImg;

  @NonNull
  public final TextView view4;

  private FlexVirtualLampBinding(@NonNull ConstraintLayout rootView, @NonNull TextView lampHint,
      @NonNull ImageView lampImg, @NonNull TextView view4) {
    this.rootView = rootView;
    this.lampHint = lampHint;
    this.lampImg = lampImg;
    this.view4 = view4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root, not the parent, comes back because attachToParent is passed as false. addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.flex_virtual_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualLampBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: with lamp_hint found and lamp_img absent, id is R.id.lamp_img at the break, and
    // view4 is never searched.
    missingId: {
      id = R.id.lamp_hint;
      TextView lampHint = ViewBindings.findChildViewById(rootView, id);
      if (lampHint == null) {
        break missingId;
      }

      id = R.id.lamp_img;
      ImageView lampImg = ViewBindings.findChildViewById(rootView, id);
      if (lampImg == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FlexVirtualLampBinding((ConstraintLayout) rootView, lampHint, lampImg, view4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
