/*
 * Binds the six child views of the dialog_layout_matrix layout, whose root is a LinearLayout. The
 * fields include two AmountView instances and a cancel/confirm pair of TextViews. The inflate
 * overloads build the tree and call bind, which looks up each id in order. bind then either
 * constructs the binding or throws a NullPointerException naming the first missing id.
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
import com.evtenor.lamp_control.view.AmountView;

public final class DialogLayoutMatrixBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final AmountView portHeight;

  @NonNull
  public final ImageView portWay;

  @NonNull
  public final LinearLayout portWayLl;

  @NonNull
  public final AmountView portWidth;

  /**
   * Private, so only bind creates instances, after confirming each view exists.
   */
  private DialogLayoutMatrixBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogSure,
      @NonNull AmountView portHeight, @NonNull ImageView portWay,
      @NonNull LinearLayout portWayLl, @NonNull AmountView portWidth) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.portHeight = portHeight;
    this.portWay = portWay;
    this.portWayLl = portWayLl;
    this.portWidth = portWidth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only supplies layout parameters, and addView
    // attaches explicitly when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_layout_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutMatrixBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that, on break, it identifies the view that came back
    // null. For example, if port_height is missing, the two dialog buttons are found and the
    // message names port_height.
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.port_height;
      AmountView portHeight = ViewBindings.findChildViewById(rootView, id);
      if (portHeight == null) {
        break missingId;
      }

      id = R.id.port_way;
      ImageView portWay = ViewBindings.findChildViewById(rootView, id);
      if (portWay == null) {
        break missingId;
      }

      id = R.id.port_way_ll;
      LinearLayout portWayLl = ViewBindings.findChildViewById(rootView, id);
      if (portWayLl == null) {
        break missingId;
      }

      id = R.id.port_width;
      AmountView portWidth = ViewBindings.findChildViewById(rootView, id);
      if (portWidth == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogLayoutMatrixBinding((LinearLayout) rootView, dialogCancel, dialogSure,
          portHeight, portWay, portWayLl, portWidth);
    }
    // Reached only when a lookup failed; the resource name of id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
