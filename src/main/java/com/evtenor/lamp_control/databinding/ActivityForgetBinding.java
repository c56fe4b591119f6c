/*
 * Binds the activity_forget layout into one object with a final field per view: a ConstraintLayout
 * root holding a button, a text view, four text inputs, an image view and two linear layouts. bind
 * looks the nine ids up in a fixed order under the root and stops at the first that is absent, so
 * the exception always names the earliest missing view. The fields are set once in the private
 * constructor and never change, so the binding stays tied to the views it was built from.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityForgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSure;

  @NonNull
  public final TextView btYzm;

  @NonNull
  public final EditText forgetAccount;

  @NonNull
  public final EditText forgetAgain;

  @NonNull
  public final ImageView forgetEye;

  @NonNull
  public final EditText forgetPwd;

  @NonNull
  public final EditText forgetYzm;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  /**
   * Only bind calls this constructor, and only after each of the nine lookups has returned a
   * non-null view, so every public field is non-null.
   */
  private ActivityForgetBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSure,
      @NonNull TextView btYzm, @NonNull EditText forgetAccount, @NonNull EditText forgetAgain,
      @NonNull ImageView forgetEye, @NonNull EditText forgetPwd, @NonNull EditText forgetYzm,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.btYzm = btYzm;
    this.forgetAccount = forgetAccount;
    this.forgetAgain = forgetAgain;
    this.forgetEye = forgetEye;
    this.forgetPwd = forgetPwd;
    this.forgetYzm = forgetYzm;
    this.layout1 = layout1;
    this.layout2 = layout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returns the binding for the layout's own root: the inflater is told not to attach, then
   * addView attaches it when asked, which requires a non-null parent.
   */
  @NonNull
  public static ActivityForgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Each step records its id before the lookup so a break leaves id on the view that failed; for
    // example, if forget_eye and layout2 were both absent, the checks stop at forget_eye and the
    // message names it.
    missingId: {
      id = R.id.bt_sure;
      Button btSure = ViewBindings.findChildViewById(rootView, id);
      if (btSure == null) {
        break missingId;
      }

      id = R.id.bt_yzm;
      TextView btYzm = ViewBindings.findChildViewById(rootView, id);
      if (btYzm == null) {
        break missingId;
      }

      id = R.id.forget_account;
      EditText forgetAccount = ViewBindings.findChildViewById(rootView, id);
      if (forgetAccount == null) {
        break missingId;
      }

      id = R.id.forget_again;
      EditText forgetAgain = ViewBindings.findChildViewById(rootView, id);
      if (forgetAgain == null) {
        break missingId;
      }

      id = R.id.forget_eye;
      ImageView forgetEye = ViewBindings.findChildViewById(rootView, id);
      if (forgetEye == null) {
        break missingId;
      }

      id = R.id.forget_pwd;
      EditText forgetPwd = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwd == null) {
        break missingId;
      }

      id = R.id.forget_yzm;
      EditText forgetYzm = ViewBindings.findChildViewById(rootView, id);
      if (forgetYzm == null) {
        break missingId;
      }

      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      return new ActivityForgetBinding((ConstraintLayout) rootView, btSure, btYzm, forgetAccount,
          forgetAgain, forgetEye, forgetPwd, forgetYzm, layout1, layout2);
    }
    // getResourceName turns the int id into a package:type/entry name, giving a message of Missing
    // required view with ID: followed by that name; it throws Resources.NotFoundException if the
    // id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
