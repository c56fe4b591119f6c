/*
 * Binds the activity_email layout, whose root is a NestedScrollView, to seven typed child views.
 * inflate creates the tree and passes it to bind, and bind also accepts a tree built elsewhere.
 * Each id is looked up in turn below the root, and only when all are found does the private
 * constructor store them; otherwise an exception names the first absent id.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

/**
 * Fields are final and set only by the private constructor, which bind alone calls.
 */
public final class ActivityEmailBinding implements ViewBinding {
  /**
   * Returned by getRoot as a NestedScrollView; bind casts to that class, so a layout with another
   * root type fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final ImageView emailAlert;

  @NonNull
  public final LinearLayout emailAlertLl;

  @NonNull
  public final EditText emailCode;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final RecyclerView emailList;

  @NonNull
  public final TextView emailYzm;

  private ActivityEmailBinding(@NonNull NestedScrollView rootView, @NonNull Button btSubmit,
      @NonNull ImageView emailAlert, @NonNull LinearLayout emailAlertLl,
      @NonNull EditText emailCode, @NonNull EditText emailInput, @NonNull RecyclerView emailList,
      @NonNull TextView emailYzm) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.emailAlert = emailAlert;
    this.emailAlertLl = emailAlertLl;
    this.emailCode = emailCode;
    this.emailInput = emailInput;
    this.emailList = emailList;
    this.emailYzm = emailYzm;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the scroll view itself, and parent only
    // contributes layout params for it.
    View root = inflater.inflate(R.layout.activity_email, parent, false);
    // Throws NullPointerException if attaching is requested with a null parent; the root is
    // attached before bind checks the children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every one of the seven ids resolves to a view of the declared type
   * below the root.
   */
  @NonNull
  public static ActivityEmailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.email_alert;
      ImageView emailAlert = ViewBindings.findChildViewById(rootView, id);
      if (emailAlert == null) {
        break missingId;
      }

      id = R.id.email_alert_ll;
      LinearLayout emailAlertLl = ViewBindings.findChildViewById(rootView, id);
      if (emailAlertLl == null) {
        break missingId;
      }

      id = R.id.email_code;
      EditText emailCode = ViewBindings.findChildViewById(rootView, id);
      if (emailCode == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_list;
      // The assignment casts the found view to RecyclerView, so a view with this id but another
      // class throws ClassCastException.
      RecyclerView emailList = ViewBindings.findChildViewById(rootView, id);
      if (emailList == null) {
        break missingId;
      }

      id = R.id.email_yzm;
      TextView emailYzm = ViewBindings.findChildViewById(rootView, id);
      if (emailYzm == null) {
        break missingId;
      }

      return new ActivityEmailBinding((NestedScrollView) rootView, btSubmit, emailAlert,
          emailAlertLl, emailCode, emailInput, emailList, emailYzm);
    }
    // Example: with bt_submit, email_alert and email_alert_ll found but email_code missing, id is
    // R.id.email_code and the message ends in its package:id/email_code name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
