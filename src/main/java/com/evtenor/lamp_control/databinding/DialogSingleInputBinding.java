/*
 * Binds the dialog_single_input layout, a LinearLayout root holding an EditText and three
 * TextViews. Its fields and lookups match DialogRangeInputBinding, but it inflates its own layout
 * resource. bind here accepts any LinearLayout root that carries these four ids.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogSingleInputBinding implements ViewBinding {
  /**
   * The root that bind casts; getRoot returns it for the caller to place.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final EditText dialogInput;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Private; construction happens only at the end of bind.
   */
  private DialogSingleInputBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel,
      @NonNull EditText dialogInput, @NonNull TextView dialogSure, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogInput = dialogInput;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSingleInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSingleInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching in the inflater keeps attachment to the single addView call below.
    View root = inflater.inflate(R.layout.dialog_single_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run dialog_cancel, dialog_input, dialog_sure, dialog_title. A root with only
   * dialog_cancel fails on dialog_input, and the exception names that id.
   */
  @NonNull
  public static DialogSingleInputBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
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

      return new DialogSingleInputBinding((LinearLayout) rootView, dialogCancel, dialogInput,
          dialogSure, dialogTitle);
    }
    // getResourceName maps the held id to its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
