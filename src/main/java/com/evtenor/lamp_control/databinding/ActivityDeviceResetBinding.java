/*
 * Binds the activity_device_reset layout, whose root is a LinearLayout. Six child views, two
 * ImageViews, three TextViews and a Button, are found by id and kept in final fields. The inflate
 * overloads create the tree and hand it to bind. bind checks each id in declaration order and
 * throws as soon as one is missing, so every field of a returned binding is non-null.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityDeviceResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceDbm;

  @NonNull
  public final ImageView deviceImg;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceRssi;

  @NonNull
  public final Button resetPwd;

  @NonNull
  public final TextView resetSuper;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ActivityDeviceResetBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceDbm,
      @NonNull ImageView deviceImg, @NonNull TextView deviceName, @NonNull ImageView deviceRssi,
      @NonNull Button resetPwd, @NonNull TextView resetSuper) {
    this.rootView = rootView;
    this.deviceDbm = deviceDbm;
    this.deviceImg = deviceImg;
    this.deviceName = deviceName;
    this.deviceRssi = deviceRssi;
    this.resetPwd = resetPwd;
    this.resetSuper = resetSuper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the layout params only; adding the view is left to the flag
    // below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.activity_device_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceResetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order device_dbm, device_img, device_name, device_rssi, reset_pwd,
    // reset_super. The first null breaks out with id set to that view's id, and later ids are not
    // checked.
    missingId: {
      id = R.id.device_dbm;
      TextView deviceDbm = ViewBindings.findChildViewById(rootView, id);
      if (deviceDbm == null) {
        break missingId;
      }

      id = R.id.device_img;
      ImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_rssi;
      ImageView deviceRssi = ViewBindings.findChildViewById(rootView, id);
      if (deviceRssi == null) {
        break missingId;
      }

      id = R.id.reset_pwd;
      Button resetPwd = ViewBindings.findChildViewById(rootView, id);
      if (resetPwd == null) {
        break missingId;
      }

      id = R.id.reset_super;
      TextView resetSuper = ViewBindings.findChildViewById(rootView, id);
      if (resetSuper == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and runs only after all six views were found.
      return new ActivityDeviceResetBinding((LinearLayout) rootView, deviceDbm, deviceImg,
          deviceName, deviceRssi, resetPwd, resetSuper);
    }
    // Turns the failing numeric id into its resource name so that the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
