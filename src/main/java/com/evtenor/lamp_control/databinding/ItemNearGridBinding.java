/*
 * Binds the item_near_grid layout to typed references for its eight child views. Either inflate
 * method builds the view tree and passes its root to bind. bind looks up each child by ID and
 * returns a binding that holds all eight, or throws an exception naming the first one it cannot
 * find. The root must be a ConstraintLayout, because bind casts it without checking. A binding
 * holds only final fields, so each instance stays tied to the one view tree it was built from.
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

public final class ItemNearGridBinding implements ViewBinding {
  /**
   * Top of the inflated tree; callers reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView nearBlue;

  /**
   * Declared as a plain View, so bind accepts any view class under the near_circle ID.
   */
  @NonNull
  public final View nearCircle;

  @NonNull
  public final ImageView nearClose;

  @NonNull
  public final ImageView nearImg;

  @NonNull
  public final ImageView nearSignal;

  @NonNull
  public final TextView nearStatus;

  @NonNull
  public final TextView nearTitle;

  @NonNull
  public final TextView nearType;

  /**
   * Private, so an instance exists only after bind has found all eight children non-null.
   */
  private ItemNearGridBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView nearBlue,
      @NonNull View nearCircle, @NonNull ImageView nearClose, @NonNull ImageView nearImg,
      @NonNull ImageView nearSignal, @NonNull TextView nearStatus, @NonNull TextView nearTitle,
      @NonNull TextView nearType) {
    this.rootView = rootView;
    this.nearBlue = nearBlue;
    this.nearCircle = nearCircle;
    this.nearClose = nearClose;
    this.nearImg = nearImg;
    this.nearSignal = nearSignal;
    this.nearStatus = nearStatus;
    this.nearTitle = nearTitle;
    this.nearType = nearType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not derived from any container and the root is
   * left detached.
   */
  @NonNull
  public static ItemNearGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout params for the root. Attaching is
   * done afterwards by addView, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static ItemNearGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_near_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNearGridBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it still names the view that was not found.
    int id;
    // Any null lookup breaks out of this block, so the throw below is reached only when a required
    // child is missing. Checks run in the listed order: if near_blue and near_type are both
    // absent, the message names near_blue.
    missingId: {
      id = R.id.near_blue;
      ImageView nearBlue = ViewBindings.findChildViewById(rootView, id);
      if (nearBlue == null) {
        break missingId;
      }

      id = R.id.near_circle;
      View nearCircle = ViewBindings.findChildViewById(rootView, id);
      if (nearCircle == null) {
        break missingId;
      }

      id = R.id.near_close;
      ImageView nearClose = ViewBindings.findChildViewById(rootView, id);
      if (nearClose == null) {
        break missingId;
      }

      id = R.id.near_img;
      ImageView nearImg = ViewBindings.findChildViewById(rootView, id);
      if (nearImg == null) {
        break missingId;
      }

      id = R.id.near_signal;
      ImageView nearSignal = ViewBindings.findChildViewById(rootView, id);
      if (nearSignal == null) {
        break missingId;
      }

      id = R.id.near_status;
      TextView nearStatus = ViewBindings.findChildViewById(rootView, id);
      if (nearStatus == null) {
        break missingId;
      }

      id = R.id.near_title;
      TextView nearTitle = ViewBindings.findChildViewById(rootView, id);
      if (nearTitle == null) {
        break missingId;
      }

      id = R.id.near_type;
      TextView nearType = ViewBindings.findChildViewById(rootView, id);
      if (nearType == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ItemNearGridBinding((ConstraintLayout) rootView, nearBlue, nearCircle, nearClose,
          nearImg, nearSignal, nearStatus, nearTitle, nearType);
    }
    // getResourceName returns the full package:type/entry name of the ID, so the message points at
    // the exact entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
