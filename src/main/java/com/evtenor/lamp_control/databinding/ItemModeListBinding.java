/*
 * Binds the item_mode_list layout: a LinearLayout root with three ImageViews (check, collect,
 * image) and a name TextView. Both inflate overloads route through bind, which looks up each child
 * in turn. bind throws a NullPointerException naming the first id that cannot be found, or else
 * builds the binding through the private constructor. Since that is the only way to create one,
 * all four public fields are non-null in any instance.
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

public final class ItemModeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The check and collect images are separate required views, so the layout must contain both ids
   * even if one is only shown at times.
   */
  @NonNull
  public final ImageView modeCheck;

  @NonNull
  public final ImageView modeCollect;

  @NonNull
  public final ImageView modeImg;

  @NonNull
  public final TextView modeName;

  private ItemModeListBinding(@NonNull LinearLayout rootView, @NonNull ImageView modeCheck,
      @NonNull ImageView modeCollect, @NonNull ImageView modeImg, @NonNull TextView modeName) {
    this.rootView = rootView;
    this.modeCheck = modeCheck;
    this.modeCollect = modeCollect;
    this.modeImg = modeImg;
    this.modeName = modeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModeListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not applied until the caller attaches
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModeListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups stop at the first null, so later views are not searched once one is missing.
    missingId: {
      id = R.id.mode_check;
      ImageView modeCheck = ViewBindings.findChildViewById(rootView, id);
      if (modeCheck == null) {
        break missingId;
      }

      id = R.id.mode_collect;
      ImageView modeCollect = ViewBindings.findChildViewById(rootView, id);
      if (modeCollect == null) {
        break missingId;
      }

      id = R.id.mode_img;
      ImageView modeImg = ViewBindings.findChildViewById(rootView, id);
      if (modeImg == null) {
        break missingId;
      }

      id = R.id.mode_name;
      TextView modeName = ViewBindings.findChildViewById(rootView, id);
      if (modeName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ItemModeListBinding((LinearLayout) rootView, modeCheck, modeCollect, modeImg,
          modeName);
    }
    // For example, a layout lacking only mode_collect yields a message naming mode_collect, since
    // mode_check was found first and id was then set to mode_collect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
