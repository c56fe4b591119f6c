/*
 * Binds the dialog_first_hint layout, whose root is a NestedScrollView with three required
 * TextView children. inflate passes the root to bind, which finds each child by id and either
 * returns the binding or throws, naming the first missing one.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogFirstHintBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogHint;

  @NonNull
  public final TextView dialogSure;

  private DialogFirstHintBinding(@NonNull NestedScrollView rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogHint, @NonNull TextView dialogSure) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogHint = dialogHint;
    this.dialogSure = dialogSure;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirstHintBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached, with no parent to resolve its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation, so bind receives the layout root; passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_first_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstHintBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in the order cancel, hint, sure: with dialog_hint and dialog_sure both missing,
      // the message names dialog_hint.
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_hint;
      TextView dialogHint = ViewBindings.findChildViewById(rootView, id);
      if (dialogHint == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, or the cast throws.
      return new DialogFirstHintBinding((NestedScrollView) rootView, dialogCancel, dialogHint,
          dialogSure);
    }
    // The message uses the resource name of the id kept at the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
