/*
 * Binds the activity_device_add layout. The static inflate methods build the view tree and pass
 * its root to bind. bind finds five child views by id and stores them in final fields. It checks
 * them in declaration order, and if one is missing it throws with that view's resource name, so a
 * binding is returned only with every field set.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityDeviceAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addEmpty;

  @NonNull
  public final LinearLayout addHand;

  @NonNull
  public final RecyclerView addList;

  @NonNull
  public final LinearLayout addScan;

  @NonNull
  public final TextView text;

  private ActivityDeviceAddBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addEmpty, @NonNull LinearLayout addHand, @NonNull RecyclerView addList,
      @NonNull LinearLayout addScan, @NonNull TextView text) {
    this.rootView = rootView;
    this.addEmpty = addEmpty;
    this.addHand = addHand;
    this.addList = addList;
    this.addScan = addScan;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, and only when the flag
    // asks for it, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceAddBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was not
    // found, which is why id is assigned before every lookup rather than inlined.
    missingId: {
      id = R.id.add_empty;
      LinearLayout addEmpty = ViewBindings.findChildViewById(rootView, id);
      if (addEmpty == null) {
        break missingId;
      }

      id = R.id.add_hand;
      LinearLayout addHand = ViewBindings.findChildViewById(rootView, id);
      if (addHand == null) {
        break missingId;
      }

      id = R.id.add_list;
      RecyclerView addList = ViewBindings.findChildViewById(rootView, id);
      if (addList == null) {
        break missingId;
      }

      id = R.id.add_scan;
      LinearLayout addScan = ViewBindings.findChildViewById(rootView, id);
      if (addScan == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed; the cast runs only after all
      // five lookups have succeeded.
      return new ActivityDeviceAddBinding((LinearLayout) rootView, addEmpty, addHand, addList,
          addScan, text);
    }
    // Reached only through a break; the failing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
