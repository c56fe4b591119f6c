/*
 * Binds the views of the dialog_port_size layout, a ConstraintLayout root with two EditText
 * inputs, three TextViews, two ImageViews and a LinearLayout. Both inflate methods produce a root
 * view and hand it to bind. bind finds every child by id before calling the private constructor,
 * so a returned binding never has a null field, and a layout lacking any child makes bind throw
 * instead.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogPortSizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the child found under R.id.layout, not from a layout_2 id.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView layout1;

  @NonNull
  public final TextView layout2;

  @NonNull
  public final ImageView portClose;

  @NonNull
  public final ImageView portDone;

  @NonNull
  public final EditText portHeight;

  @NonNull
  public final TextView portTotal;

  @NonNull
  public final EditText portWidth;

  /**
   * Private, so instances come only from bind, after every lookup has passed.
   */
  private DialogPortSizeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView layout1, @NonNull TextView layout2, @NonNull ImageView portClose,
      @NonNull ImageView portDone, @NonNull EditText portHeight, @NonNull TextView portTotal,
      @NonNull EditText portWidth) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.portClose = portClose;
    this.portDone = portDone;
    this.portHeight = portHeight;
    this.portTotal = portTotal;
    this.portWidth = portWidth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no parent-based layout
   * parameters.
   */
  @NonNull
  public static DialogPortSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout parameters suited to it.
    // Attaching is left to the addView below, which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_port_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the eight children in a fixed order and stops at the first miss, so only the earliest
   * missing id is reported. A root that is not a ConstraintLayout fails at the cast with
   * ClassCastException.
   */
  @NonNull
  public static DialogPortSizeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout1;
      TextView layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      TextView layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.port_close;
      ImageView portClose = ViewBindings.findChildViewById(rootView, id);
      if (portClose == null) {
        break missingId;
      }

      id = R.id.port_done;
      ImageView portDone = ViewBindings.findChildViewById(rootView, id);
      if (portDone == null) {
        break missingId;
      }

      id = R.id.port_height;
      EditText portHeight = ViewBindings.findChildViewById(rootView, id);
      if (portHeight == null) {
        break missingId;
      }

      id = R.id.port_total;
      TextView portTotal = ViewBindings.findChildViewById(rootView, id);
      if (portTotal == null) {
        break missingId;
      }

      id = R.id.port_width;
      EditText portWidth = ViewBindings.findChildViewById(rootView, id);
      if (portWidth == null) {
        break missingId;
      }

      return new DialogPortSizeBinding((ConstraintLayout) rootView, layout, layout1, layout2,
          portClose, portDone, portHeight, portTotal, portWidth);
    }
    // Turns the held id into its resource name; if port_close is the first missing child, the
    // message ends with a name of the form package:id/port_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
