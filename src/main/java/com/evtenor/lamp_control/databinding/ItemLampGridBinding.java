/*
 * Binds the item_lamp_grid layout, whose single view is an AppCompatImageView serving as both root
 * and itemLamp. bind makes no child lookups; it checks for null, casts the root once for each
 * field, and builds the binding. Both fields refer to the same view.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtenor.lamp_control.R;

public final class ItemLampGridBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView itemLamp;

  private ItemLampGridBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView itemLamp) {
    this.rootView = rootView;
    this.itemLamp = itemLamp;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLampGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller attaches the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLampGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent also needs it to be non-null
    // for addView.
    View root = inflater.inflate(R.layout.item_lamp_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLampGridBinding bind(@NonNull View rootView) {
    // Guards at run time, since @NonNull is only an annotation and would otherwise let a null
    // reach the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws a ClassCastException here; there is no missing-id path in
    // this bind.
    AppCompatImageView itemLamp = (AppCompatImageView) rootView;

    return new ItemLampGridBinding((AppCompatImageView) rootView, itemLamp);
  }
}
