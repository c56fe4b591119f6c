/*
 * Binds the dialog_time_type layout, a LinearLayout root holding three LinearLayout children for
 * the custom, sunrise and sunset choices. Inflation and binding share one path: each inflate call
 * passes its root to bind. bind resolves the children in order and either returns a complete
 * holder or throws, naming the first missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogTimeTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout timeCustom;

  @NonNull
  public final LinearLayout timeSunrise;

  @NonNull
  public final LinearLayout timeSunset;

  private DialogTimeTypeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout timeCustom,
      @NonNull LinearLayout timeSunrise, @NonNull LinearLayout timeSunset) {
    this.rootView = rootView;
    this.timeCustom = timeCustom;
    this.timeSunrise = timeSunrise;
    this.timeSunset = timeSunset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind always sees the LinearLayout root
    // rather than the parent. Asking to attach needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.time_custom;
      LinearLayout timeCustom = ViewBindings.findChildViewById(rootView, id);
      if (timeCustom == null) {
        break missingId;
      }

      id = R.id.time_sunrise;
      LinearLayout timeSunrise = ViewBindings.findChildViewById(rootView, id);
      if (timeSunrise == null) {
        break missingId;
      }

      id = R.id.time_sunset;
      LinearLayout timeSunset = ViewBindings.findChildViewById(rootView, id);
      if (timeSunset == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new DialogTimeTypeBinding((LinearLayout) rootView, timeCustom, timeSunrise,
          timeSunset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
