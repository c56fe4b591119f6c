/*
 * Wraps the nine child views of dialog_layout_port, whose root is a LinearLayout, as typed fields.
 * Both inflate overloads end in bind, which looks up the views by id in a fixed order and passes
 * them to the private constructor. A missing view aborts binding with an exception that names it.
 * Because lookups are confined to the given rootView, ids such as dialog_cancel or port_way that
 * appear in other layouts are resolved only within this tree.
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

public final class DialogLayoutPortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final ImageView portDel;

  @NonNull
  public final TextView portName;

  @NonNull
  public final LinearLayout portNameLl;

  @NonNull
  public final TextView portSize;

  @NonNull
  public final LinearLayout portSizeLl;

  @NonNull
  public final ImageView portWay;

  @NonNull
  public final LinearLayout portWayLl;

  /**
   * Only reached from bind, once each of the nine views has been found, so every field is
   * non-null.
   */
  private DialogLayoutPortBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancel, @NonNull TextView dialogSure, @NonNull ImageView portDel,
      @NonNull TextView portName, @NonNull LinearLayout portNameLl, @NonNull TextView portSize,
      @NonNull LinearLayout portSizeLl, @NonNull ImageView portWay,
      @NonNull LinearLayout portWayLl) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.portDel = portDel;
    this.portName = portName;
    this.portNameLl = portNameLl;
    this.portSize = portSize;
    this.portSizeLl = portSizeLl;
    this.portWay = portWay;
    this.portWayLl = portWayLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root starts detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. A non-null parent provides layout parameters, and
    // addView does the attaching when attachToParent is true; that path requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_layout_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutPortBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before looking up its view, so a break leaves id pointing at the first
    // missing one. If port_name and port_size are both absent, the message names port_name because
    // it is checked first.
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

      id = R.id.port_del;
      ImageView portDel = ViewBindings.findChildViewById(rootView, id);
      if (portDel == null) {
        break missingId;
      }

      id = R.id.port_name;
      TextView portName = ViewBindings.findChildViewById(rootView, id);
      if (portName == null) {
        break missingId;
      }

      id = R.id.port_name_ll;
      LinearLayout portNameLl = ViewBindings.findChildViewById(rootView, id);
      if (portNameLl == null) {
        break missingId;
      }

      id = R.id.port_size;
      TextView portSize = ViewBindings.findChildViewById(rootView, id);
      if (portSize == null) {
        break missingId;
      }

      id = R.id.port_size_ll;
      LinearLayout portSizeLl = ViewBindings.findChildViewById(rootView, id);
      if (portSizeLl == null) {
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

      // The cast assumes a LinearLayout root; another root type throws ClassCastException.
      return new DialogLayoutPortBinding((LinearLayout) rootView, dialogCancel, dialogSure, portDel,
          portName, portNameLl, portSize, portSizeLl, portWay, portWayLl);
    }
    // Only reached by break from the block above; uses the resource name of the failing id in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
