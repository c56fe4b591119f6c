/*
 * Binds the activity_device_hand layout, whose root is a ConstraintLayout, to a Button and an
 * EditText found by id. inflate builds the tree and delegates to bind. bind returns a binding only
 * when both views exist, and otherwise throws, naming the first missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityDeviceHandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button handAdd;

  @NonNull
  public final EditText handInput;

  private ActivityDeviceHandBinding(@NonNull ConstraintLayout rootView, @NonNull Button handAdd,
      @NonNull EditText handInput) {
    this.rootView = rootView;
    this.handAdd = handAdd;
    this.handInput = handInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceHandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceHandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the flag below controls attachment; with the flag set,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_device_hand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceHandBinding bind(@NonNull View rootView) {
    int id;
    // hand_add is checked before hand_input, so if both are missing, the error names hand_add.
    missingId: {
      id = R.id.hand_add;
      Button handAdd = ViewBindings.findChildViewById(rootView, id);
      if (handAdd == null) {
        break missingId;
      }

      id = R.id.hand_input;
      EditText handInput = ViewBindings.findChildViewById(rootView, id);
      if (handInput == null) {
        break missingId;
      }

      // Assumes the root is a ConstraintLayout; the cast runs only after both lookups succeed.
      return new ActivityDeviceHandBinding((ConstraintLayout) rootView, handAdd, handInput);
    }
    // Only reachable by a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
