/*
 * Binds the dialog_control_password layout, a FrameLayout root holding six required children: one
 * EditText, the dialogEye ImageView, a LinearLayout and three TextViews. Both inflate overloads
 * end in bind, which looks up each child by id in a fixed order. It builds the binding only when
 * none is missing, and otherwise throws naming the first absent id. The fields are final, so a
 * binding's views never change after construction.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogControlPasswordBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, whose return type narrows ViewBinding's View to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final ImageView dialogEye;

  @NonNull
  public final EditText dialogInput;

  /**
   * Typed LinearLayout; bind throws ClassCastException if the view with this id is of some other
   * type.
   */
  @NonNull
  public final LinearLayout dialogReset;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  private DialogControlPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView dialogCancel, @NonNull ImageView dialogEye, @NonNull EditText dialogInput,
      @NonNull LinearLayout dialogReset, @NonNull TextView dialogSure,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogEye = dialogEye;
    this.dialogInput = dialogInput;
    this.dialogReset = dialogReset;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent; use the three-argument form to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured after inflation rather than by the inflater, so the view handed
    // to bind is always the layout root; passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_control_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Six lookups run in this order; with dialog_input and dialog_sure both missing, the message
      // names dialog_input.
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_eye;
      ImageView dialogEye = ViewBindings.findChildViewById(rootView, id);
      if (dialogEye == null) {
        break missingId;
      }

      id = R.id.dialog_input;
      EditText dialogInput = ViewBindings.findChildViewById(rootView, id);
      if (dialogInput == null) {
        break missingId;
      }

      id = R.id.dialog_reset;
      LinearLayout dialogReset = ViewBindings.findChildViewById(rootView, id);
      if (dialogReset == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogControlPasswordBinding((FrameLayout) rootView, dialogCancel, dialogEye,
          dialogInput, dialogReset, dialogSure, dialogTitle);
    }
    // Reached only through a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
