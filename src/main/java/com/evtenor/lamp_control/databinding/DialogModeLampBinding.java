/*
 * Exposes the fourteen child views of the dialog_mode_lamp layout, whose root is a
 * NestedScrollView. They include three AmountView inputs, a MultiStateSwitch, a RecyclerView and
 * several LinearLayout containers. inflate builds the tree and delegates to bind, which resolves
 * every id in order and passes the results to the private constructor. bind fails fast with a
 * NullPointerException naming the first missing id. bottomSheet is a LinearLayout inside the
 * scroll view, not the root itself, so getRoot() and bottomSheet are different views.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;
import com.zenmevel.multistateswitch.MultiStateSwitch;

public final class DialogModeLampBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final AmountView length;

  @NonNull
  public final LinearLayout lengthLl;

  @NonNull
  public final AmountView sizeHeight;

  @NonNull
  public final LinearLayout sizeLl;

  @NonNull
  public final TextView sizeTotal;

  @NonNull
  public final AmountView sizeWidth;

  /**
   * Typed as MultiStateSwitch from an external library; like every other field, it must be present
   * under R.id.state or bind throws.
   */
  @NonNull
  public final MultiStateSwitch state;

  @NonNull
  public final LinearLayout view1;

  @NonNull
  public final LinearLayout view2;

  @NonNull
  public final RecyclerView wayList;

  @NonNull
  public final LinearLayout wayListLl;

  /**
   * Private, so instances only come from bind, after all fourteen lookups have succeeded.
   */
  private DialogModeLampBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout bottomSheet, @NonNull TextView dialogCancel,
      @NonNull TextView dialogSure, @NonNull AmountView length, @NonNull LinearLayout lengthLl,
      @NonNull AmountView sizeHeight, @NonNull LinearLayout sizeLl, @NonNull TextView sizeTotal,
      @NonNull AmountView sizeWidth, @NonNull MultiStateSwitch state, @NonNull LinearLayout view1,
      @NonNull LinearLayout view2, @NonNull RecyclerView wayList, @NonNull LinearLayout wayListLl) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.length = length;
    this.lengthLl = lengthLl;
    this.sizeHeight = sizeHeight;
    this.sizeLl = sizeLl;
    this.sizeTotal = sizeTotal;
    this.sizeWidth = sizeWidth;
    this.state = state;
    this.view1 = view1;
    this.view2 = view2;
    this.wayList = wayList;
    this.wayListLl = wayListLl;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModeLampBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModeLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. A non-null parent only supplies the root's layout
    // parameters, and attachment happens through addView below when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_mode_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModeLampBinding bind(@NonNull View rootView) {
    int id;
    // Inside this block, id always holds the id of the lookup just attempted, so breaking out on
    // null leaves the right id for the message.
    missingId: {
      // Lookups follow a fixed order. For example, if both bottom_sheet and way_list are missing,
      // only bottom_sheet is reported, since it is checked first.
      id = R.id.bottom_sheet;
      LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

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

      id = R.id.length;
      AmountView length = ViewBindings.findChildViewById(rootView, id);
      if (length == null) {
        break missingId;
      }

      id = R.id.length_ll;
      LinearLayout lengthLl = ViewBindings.findChildViewById(rootView, id);
      if (lengthLl == null) {
        break missingId;
      }

      id = R.id.size_height;
      AmountView sizeHeight = ViewBindings.findChildViewById(rootView, id);
      if (sizeHeight == null) {
        break missingId;
      }

      id = R.id.size_ll;
      LinearLayout sizeLl = ViewBindings.findChildViewById(rootView, id);
      if (sizeLl == null) {
        break missingId;
      }

      id = R.id.size_total;
      TextView sizeTotal = ViewBindings.findChildViewById(rootView, id);
      if (sizeTotal == null) {
        break missingId;
      }

      id = R.id.size_width;
      AmountView sizeWidth = ViewBindings.findChildViewById(rootView, id);
      if (sizeWidth == null) {
        break missingId;
      }

      id = R.id.state;
      MultiStateSwitch state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = R.id.view1;
      LinearLayout view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      LinearLayout view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.way_list;
      RecyclerView wayList = ViewBindings.findChildViewById(rootView, id);
      if (wayList == null) {
        break missingId;
      }

      id = R.id.way_list_ll;
      LinearLayout wayListLl = ViewBindings.findChildViewById(rootView, id);
      if (wayListLl == null) {
        break missingId;
      }

      // Requires the layout root to be a NestedScrollView; any other type throws
      // ClassCastException here.
      return new DialogModeLampBinding((NestedScrollView) rootView, bottomSheet, dialogCancel,
          dialogSure, length, lengthLl, sizeHeight, sizeLl, sizeTotal, sizeWidth, state, view1,
          view2, wayList, wayListLl);
    }
    // Only reached via break; resolves the stored id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
