/*
 * Binds one device grid cell, a ConstraintLayout holding three ImageViews, four TextViews and a
 * plain View, to typed fields. inflate loads the cell unattached, adds it to the parent when asked
 * and calls bind. bind finds the eight children in a fixed order and throws a NullPointerException
 * naming the first absent ID. No binding is returned unless every child is present, so its public
 * fields are all set once it exists.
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

public final class ItemDeviceGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deviceBlue;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View deviceCircle;

  @NonNull
  public final ImageView deviceClose;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceMemo;

  @NonNull
  public final TextView deviceStatus;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView deviceType;

  private ItemDeviceGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceBlue, @NonNull View deviceCircle, @NonNull ImageView deviceClose,
      @NonNull ImageView deviceImg, @NonNull TextView deviceMemo, @NonNull TextView deviceStatus,
      @NonNull TextView deviceTitle, @NonNull TextView deviceType) {
    this.rootView = rootView;
    this.deviceBlue = deviceBlue;
    this.deviceCircle = deviceCircle;
    this.deviceClose = deviceClose;
    this.deviceImg = deviceImg;
    this.deviceMemo = deviceMemo;
    this.deviceStatus = deviceStatus;
    this.deviceTitle = deviceTitle;
    this.deviceType = deviceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only to build layout params, which lets a grid
    // container size the cell.
    View root = inflater.inflate(R.layout.item_device_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceGridBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // The checks run in alphabetical order of ID name, which decides which ID is reported when
    // several are absent: with device_img and device_type both gone, the message names device_img.
    missingId: {
      id = R.id.device_blue;
      ImageView deviceBlue = ViewBindings.findChildViewById(rootView, id);
      if (deviceBlue == null) {
        break missingId;
      }

      id = R.id.device_circle;
      // Assigned to a plain View, so any view type carrying this ID is accepted.
      View deviceCircle = ViewBindings.findChildViewById(rootView, id);
      if (deviceCircle == null) {
        break missingId;
      }

      id = R.id.device_close;
      ImageView deviceClose = ViewBindings.findChildViewById(rootView, id);
      if (deviceClose == null) {
        break missingId;
      }

      id = R.id.device_img;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.device_memo;
      TextView deviceMemo = ViewBindings.findChildViewById(rootView, id);
      if (deviceMemo == null) {
        break missingId;
      }

      id = R.id.device_status;
      TextView deviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatus == null) {
        break missingId;
      }

      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.device_type;
      TextView deviceType = ViewBindings.findChildViewById(rootView, id);
      if (deviceType == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and runs only after all eight children are
      // found.
      return new ItemDeviceGridBinding((ConstraintLayout) rootView, deviceBlue, deviceCircle,
          deviceClose, deviceImg, deviceMemo, deviceStatus, deviceTitle, deviceType);
    }
    // Built from the last ID assigned before the break, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
