/*
 * Binds one row of the add list layout, a LinearLayout holding a title TextView and a type
 * ImageView. inflate loads the row unattached and optionally adds it to the parent, then bind
 * finds add_title before add_type and throws a NullPointerException naming whichever is missing
 * first.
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

public final class ItemAddListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addTitle;

  @NonNull
  public final ImageView addType;

  private ItemAddListBinding(@NonNull LinearLayout rootView, @NonNull TextView addTitle,
      @NonNull ImageView addType) {
    this.rootView = rootView;
    this.addTitle = addTitle;
    this.addType = addType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets a list container supply layout params for the
    // row.
    View root = inflater.inflate(R.layout.item_add_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddListBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.add_title;
      TextView addTitle = ViewBindings.findChildViewById(rootView, id);
      if (addTitle == null) {
        break missingId;
      }

      id = R.id.add_type;
      ImageView addType = ViewBindings.findChildViewById(rootView, id);
      if (addType == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ItemAddListBinding((LinearLayout) rootView, addTitle, addType);
    }
    // id holds the failed lookup; if both children are absent, the message names add_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
