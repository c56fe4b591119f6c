/*
 * Gives typed access to the six child views of the dialog_info_phone layout, whose root is a
 * FrameLayout. Both inflate overloads create the view tree and then call bind, which looks up each
 * child by id and hands all of them to the private constructor. If any child is missing, bind
 * throws instead of returning a partly filled object, so every public field of a returned binding
 * is set.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.santalu.maskedittext.MaskEditText;

public final class DialogInfoPhoneBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btYzm;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final MaskEditText dialogPhone;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final EditText dialogYzm;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private DialogInfoPhoneBinding(@NonNull FrameLayout rootView, @NonNull TextView btYzm,
      @NonNull TextView dialogCancel, @NonNull MaskEditText dialogPhone,
      @NonNull TextView dialogSure, @NonNull TextView dialogTitle, @NonNull EditText dialogYzm) {
    this.rootView = rootView;
    this.btYzm = btYzm;
    this.dialogCancel = dialogCancel;
    this.dialogPhone = dialogPhone;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
    this.dialogYzm = dialogYzm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and is left detached;
   * the caller places getRoot() itself.
   */
  @NonNull
  public static DialogInfoPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies the root's
    // layout parameters, and attaching is then done explicitly. With attachToParent true, parent
    // must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_info_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing. For example, if both bt_yzm and dialog_yzm are absent, only bt_yzm is reported.
    missingId: {
      id = R.id.bt_yzm;
      TextView btYzm = ViewBindings.findChildViewById(rootView, id);
      if (btYzm == null) {
        break missingId;
      }

      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_phone;
      MaskEditText dialogPhone = ViewBindings.findChildViewById(rootView, id);
      if (dialogPhone == null) {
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

      id = R.id.dialog_yzm;
      EditText dialogYzm = ViewBindings.findChildViewById(rootView, id);
      if (dialogYzm == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; a root of any other type fails
      // here with ClassCastException.
      return new DialogInfoPhoneBinding((FrameLayout) rootView, btYzm, dialogCancel, dialogPhone,
          dialogSure, dialogTitle, dialogYzm);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
