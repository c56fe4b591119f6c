/*
 * Binds the dialog_control_modify layout, a FrameLayout root with seven required children: three
 * EditText inputs, an ImageView and three TextViews. inflate leads to bind, which resolves the
 * children one by one. It returns a binding only if all of them are present, and otherwise throws
 * with the name of the first missing id. The root stays private and is exposed through getRoot,
 * typed as FrameLayout.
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

public final class DialogControlModifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  /**
   * Declared as EditText, as are dialogNew and dialogOld; if a view with this id is not an
   * EditText, bind throws ClassCastException at its lookup rather than the missing-view error.
   */
  @NonNull
  public final EditText dialogConfirm;

  @NonNull
  public final ImageView dialogEye;

  @NonNull
  public final EditText dialogNew;

  @NonNull
  public final EditText dialogOld;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private DialogControlModifyBinding(@NonNull FrameLayout rootView, @NonNull TextView dialogCancel,
      @NonNull EditText dialogConfirm, @NonNull ImageView dialogEye, @NonNull EditText dialogNew,
      @NonNull EditText dialogOld, @NonNull TextView dialogSure, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogConfirm = dialogConfirm;
    this.dialogEye = dialogEye;
    this.dialogNew = dialogNew;
    this.dialogOld = dialogOld;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogControlModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogControlModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so the returned view is the layout root, then added to
    // parent only on request; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_control_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogControlModifyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for the error: if dialog_eye and dialog_title are both absent, the message
      // names dialog_eye, the first one checked.
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      EditText dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_eye;
      ImageView dialogEye = ViewBindings.findChildViewById(rootView, id);
      if (dialogEye == null) {
        break missingId;
      }

      id = R.id.dialog_new;
      EditText dialogNew = ViewBindings.findChildViewById(rootView, id);
      if (dialogNew == null) {
        break missingId;
      }

      id = R.id.dialog_old;
      EditText dialogOld = ViewBindings.findChildViewById(rootView, id);
      if (dialogOld == null) {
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

      // All seven lookups passed; the root cast requires a FrameLayout.
      return new DialogControlModifyBinding((FrameLayout) rootView, dialogCancel, dialogConfirm,
          dialogEye, dialogNew, dialogOld, dialogSure, dialogTitle);
    }
    // The exception carries the resource name of the id stored at the failing step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
