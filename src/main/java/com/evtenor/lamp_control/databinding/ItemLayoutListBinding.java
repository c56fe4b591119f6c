/*
 * Binds the item_layout_list layout: a ConstraintLayout root with one ImageView and five TextViews
 * for title, size, port, total and sign. inflate feeds the root to bind, which resolves the six
 * children in a fixed order. bind then either constructs the binding or throws a
 * NullPointerException carrying the resource name of the first id it could not resolve. A returned
 * instance has every field non-null, and getRoot gives the ConstraintLayout for attaching or
 * recycling.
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

public final class ItemLayoutListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only image in the item; the other five children are all TextViews and are resolved after
   * it.
   */
  @NonNull
  public final ImageView layoutImg;

  @NonNull
  public final TextView layoutPort;

  @NonNull
  public final TextView layoutSign;

  @NonNull
  public final TextView layoutSize;

  @NonNull
  public final TextView layoutTitle;

  @NonNull
  public final TextView layoutTotal;

  private ItemLayoutListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView layoutImg,
      @NonNull TextView layoutPort, @NonNull TextView layoutSign, @NonNull TextView layoutSize,
      @NonNull TextView layoutTitle, @NonNull TextView layoutTotal) {
    this.rootView = rootView;
    this.layoutImg = layoutImg;
    this.layoutPort = layoutPort;
    this.layoutSign = layoutSign;
    this.layoutSize = layoutSize;
    this.layoutTitle = layoutTitle;
    this.layoutTotal = layoutTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving layout param resolution and placement
    // to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here so that attaching is done only by the explicit addView; the
    // parent only supplies layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_layout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is reassigned before each lookup, so on any break it still holds the id that returned
    // null.
    missingId: {
      id = R.id.layout_img;
      ImageView layoutImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutImg == null) {
        break missingId;
      }

      id = R.id.layout_port;
      TextView layoutPort = ViewBindings.findChildViewById(rootView, id);
      if (layoutPort == null) {
        break missingId;
      }

      id = R.id.layout_sign;
      TextView layoutSign = ViewBindings.findChildViewById(rootView, id);
      if (layoutSign == null) {
        break missingId;
      }

      id = R.id.layout_size;
      TextView layoutSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutSize == null) {
        break missingId;
      }

      id = R.id.layout_title;
      TextView layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.layout_total;
      TextView layoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (layoutTotal == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another class fails with a ClassCastException here,
      // after all six lookups have succeeded.
      return new ItemLayoutListBinding((ConstraintLayout) rootView, layoutImg, layoutPort,
          layoutSign, layoutSize, layoutTitle, layoutTotal);
    }
    // Worked case: with layout_img, layout_port and layout_sign present and layout_size absent, id
    // is R.id.layout_size. The message names layout_size, and title and total are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
