/*
 * Binds the dialog_reset_super layout, a FrameLayout root holding an EditText, an ImageView and
 * three TextViews. inflate builds the view tree and hands it to bind. bind looks up the five
 * children by id in a fixed order and passes them to the private constructor only when all exist,
 * so callers can use every public field without null checks.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogResetSuperBinding implements ViewBinding {
  /**
   * Held as the FrameLayout that bind casts the root to, and returned as that type by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final ImageView dialogEye;

  @NonNull
  public final EditText dialogInput;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  private DialogResetSuperBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogCancel,
      @NonNull ImageView dialogEye, @NonNull EditText dialogInput, @NonNull TextView dialogSure,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogEye = dialogEye;
    this.dialogInput = dialogInput;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetSuperBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetSuperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a true attachToParent leads to exactly
    // one addView.
    View root = inflater.inflate(R.layout.dialog_reset_super, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go dialog_cancel, dialog_eye, dialog_input, dialog_sure, dialog_title. The FrameLayout
   * cast comes only after all five succeed, so a wrong root type throws ClassCastException only
   * once every child is present.
   */
  @NonNull
  public static DialogResetSuperBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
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

      return new DialogResetSuperBinding((FrameLayout) rootView, dialogCancel, dialogEye,
          dialogInput, dialogSure, dialogTitle);
    }
    // getResourceName turns the integer id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
