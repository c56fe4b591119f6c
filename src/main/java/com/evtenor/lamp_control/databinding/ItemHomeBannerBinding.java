/*
 * Binds the item_home_banner layout, whose root is itself the only view: an ImageView. bind makes
 * no child lookups; it casts the root and stores it in both rootView and itemBanner, so the two
 * fields refer to the same object.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtenor.lamp_control.R;

public final class ItemHomeBannerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView itemBanner;

  private ItemHomeBannerBinding(@NonNull ImageView rootView, @NonNull ImageView itemBanner) {
    this.rootView = rootView;
    this.itemBanner = itemBanner;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the caller must attach getRoot itself.
   */
  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at run time, so this check gives a named
    // failure instead of one at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is made; a root that is not an ImageView throws a ClassCastException here.
    ImageView itemBanner = (ImageView) rootView;

    return new ItemHomeBannerBinding((ImageView) rootView, itemBanner);
  }
}
