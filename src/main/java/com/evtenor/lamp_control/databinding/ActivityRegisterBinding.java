/*
 * Binds the activity_register layout to nine typed child views: four EditTexts, two LinearLayouts,
 * a Button, a TextView and an ImageView. Both inflate overloads end in bind, which checks every id
 * in a fixed order and builds the holder only when all are found; otherwise it throws
 * NullPointerException naming the first missing id. The fields are final and the private
 * constructor assigns each once.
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

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSure;

  /**
   * Held as a TextView, not a Button, so the bt_yzm view needs only to be a TextView or one of its
   * subclasses.
   */
  @NonNull
  public final TextView btYzm;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final EditText registerAccount;

  @NonNull
  public final EditText registerAgain;

  @NonNull
  public final ImageView registerEye;

  @NonNull
  public final EditText registerPwd;

  @NonNull
  public final EditText registerYzm;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSure,
      @NonNull TextView btYzm, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull EditText registerAccount, @NonNull EditText registerAgain,
      @NonNull ImageView registerEye, @NonNull EditText registerPwd, @NonNull EditText registerYzm) {
    this.rootView = rootView;
    this.btSure = btSure;
    this.btYzm = btYzm;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.registerAccount = registerAccount;
    this.registerAgain = registerAgain;
    this.registerEye = registerEye;
    this.registerPwd = registerPwd;
    this.registerYzm = registerYzm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate; the root is added below, which needs a non-null
    // parent when attaching.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Nine checks run top to bottom and stop at the first miss, so with register_pwd and
    // register_yzm both absent the message names register_pwd only.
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

      id = R.id.register_account;
      // The generic lookup casts to EditText at this assignment, so a register_account view of
      // another class throws ClassCastException rather than breaking out.
      EditText registerAccount = ViewBindings.findChildViewById(rootView, id);
      if (registerAccount == null) {
        break missingId;
      }

      id = R.id.register_again;
      EditText registerAgain = ViewBindings.findChildViewById(rootView, id);
      if (registerAgain == null) {
        break missingId;
      }

      id = R.id.register_eye;
      ImageView registerEye = ViewBindings.findChildViewById(rootView, id);
      if (registerEye == null) {
        break missingId;
      }

      id = R.id.register_pwd;
      EditText registerPwd = ViewBindings.findChildViewById(rootView, id);
      if (registerPwd == null) {
        break missingId;
      }

      id = R.id.register_yzm;
      EditText registerYzm = ViewBindings.findChildViewById(rootView, id);
      if (registerYzm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; a different root type fails this cast.
      return new ActivityRegisterBinding((ConstraintLayout) rootView, btSure, btYzm, layout1,
          layout2, registerAccount, registerAgain, registerEye, registerPwd, registerYzm);
    }
    // id holds whichever id was set just before the break that led here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
