/*
 * Binds the item_mode_w2 layout: a LinearLayout root holding name, hint and frame TextViews and an
 * order ImageView. inflate passes the inflated root to bind, which resolves the four children by
 * id in field order. bind then either builds the binding or throws a NullPointerException with the
 * resource name of the first missing id, so a returned binding never holds a null child.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemModeW2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modeFrame;

  @NonNull
  public final TextView modeHint;

  @NonNull
  public final TextView modeName;

  /**
   * The only image in this item; it is resolved last, so it is reported only when the three text
   * views are all present.
   */
  @NonNull
  public final ImageView modeOrder;

  private ItemModeW2Binding(@NonNull LinearLayout rootView, @NonNull TextView modeFrame,
      @NonNull TextView modeHint, @NonNull TextView modeName, @NonNull ImageView modeOrder) {
    this.rootView = rootView;
    this.modeFrame = modeFrame;
    this.modeHint = modeHint;
    this.modeName = modeName;
    this.modeOrder = modeOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full form with a null parent and no attaching; the caller attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching is left to addView below; a true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mode_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeW2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run frame, hint, name, then order, and that sequence decides which id is reported
    // when several are missing.
    missingId: {
      id = R.id.mode_frame;
      TextView modeFrame = ViewBindings.findChildViewById(rootView, id);
      if (modeFrame == null) {
        break missingId;
      }

      id = R.id.mode_hint;
      TextView modeHint = ViewBindings.findChildViewById(rootView, id);
      if (modeHint == null) {
        break missingId;
      }

      id = R.id.mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      id = R.id.mode_order;
      ImageView modeOrder = ViewBindings.findChildViewById(rootView, id);
      if (modeOrder == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other class throws a ClassCastException here.
      return new ItemModeW2Binding((LinearLayout) rootView, modeFrame, modeHint, modeName,
          modeOrder);
    }
    // For example, if mode_frame is present but mode_hint is not, id holds R.id.mode_hint and the
    // message names mode_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
