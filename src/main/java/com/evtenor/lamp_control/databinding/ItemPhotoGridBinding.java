/*
 * Binds the item_photo_grid layout: a FrameLayout root with two ImageViews, itemPhotoDel and
 * itemPhotoImg. inflate builds the tree and forwards its root to bind. bind looks up
 * item_photo_del and then item_photo_img, and builds the binding only when both are present. A
 * missing view ends in a NullPointerException that carries its resource name.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemPhotoGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemPhotoDel;

  @NonNull
  public final ImageView itemPhotoImg;

  /**
   * Private constructor, reached only after both lookups have succeeded.
   */
  private ItemPhotoGridBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemPhotoDel,
      @NonNull ImageView itemPhotoImg) {
    this.rootView = rootView;
    this.itemPhotoDel = itemPhotoDel;
    this.itemPhotoImg = itemPhotoImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params to the inflater, and attachment is done separately by
   * addView. Passing attachToParent true therefore requires a non-null parent.
   */
  @NonNull
  public static ItemPhotoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoGridBinding bind(@NonNull View rootView) {
    // Left holding the ID of the failed lookup when control breaks out of the block.
    int id;
    // The two lookups break out in order, so item_photo_del is reported if both are missing.
    missingId: {
      id = R.id.item_photo_del;
      ImageView itemPhotoDel = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoDel == null) {
        break missingId;
      }

      id = R.id.item_photo_img;
      ImageView itemPhotoImg = ViewBindings.findChildViewById(rootView, id);
      if (itemPhotoImg == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a different root type raises ClassCastException here.
      return new ItemPhotoGridBinding((FrameLayout) rootView, itemPhotoDel, itemPhotoImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
