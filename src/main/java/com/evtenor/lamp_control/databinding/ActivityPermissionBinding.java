/*
 * Binds the views of the activity_permission layout, whose root is a LinearLayout, to six non-null
 * final fields. Both inflate methods end in bind, which looks each id up in a fixed order and
 * builds the binding only once all six are found; otherwise it throws with the name of the first
 * missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button blue;

  @NonNull
  public final LinearLayout blueLl;

  @NonNull
  public final Button location;

  @NonNull
  public final LinearLayout locationLl;

  @NonNull
  public final Button openBle;

  @NonNull
  public final Button openGps;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull Button blue,
      @NonNull LinearLayout blueLl, @NonNull Button location, @NonNull LinearLayout locationLl,
      @NonNull Button openBle, @NonNull Button openGps) {
    this.rootView = rootView;
    this.blue = blue;
    this.blueLl = blueLl;
    this.location = location;
    this.locationLl = locationLl;
    this.openBle = openBle;
    this.openGps = openGps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachToRoot stays false so the inflated root,
    // not the parent, is returned and bound.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    // Calling this with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The lookups run in this order; for example, if blue is present but blue_ll is missing, the
      // loop breaks with id equal to R.id.blue_ll.
      id = R.id.blue;
      Button blue = ViewBindings.findChildViewById(rootView, id);
      if (blue == null) {
        break missingId;
      }

      id = R.id.blue_ll;
      LinearLayout blueLl = ViewBindings.findChildViewById(rootView, id);
      if (blueLl == null) {
        break missingId;
      }

      id = R.id.location;
      Button location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_ll;
      LinearLayout locationLl = ViewBindings.findChildViewById(rootView, id);
      if (locationLl == null) {
        break missingId;
      }

      id = R.id.open_ble;
      Button openBle = ViewBindings.findChildViewById(rootView, id);
      if (openBle == null) {
        break missingId;
      }

      id = R.id.open_gps;
      Button openGps = ViewBindings.findChildViewById(rootView, id);
      if (openGps == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityPermissionBinding((LinearLayout) rootView, blue, blueLl, location,
          locationLl, openBle, openGps);
    }
    // Only reached through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
