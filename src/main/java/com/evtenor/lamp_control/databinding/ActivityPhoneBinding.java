/*
 * Binds the views of the activity_phone layout, whose root is a NestedScrollView, to seven
 * non-null final fields, including a RecyclerView and a MaskEditText from a separate library. The
 * inflate methods inflate the layout and hand the root to bind; bind finds each view by id in a
 * fixed order and either returns a complete binding or throws naming the first id it could not
 * find. Nothing is shared between instances; each binding holds references into one inflated view
 * tree.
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
import com.santalu.maskedittext.MaskEditText;

public final class ActivityPhoneBinding implements ViewBinding {
  /**
   * Exposed through getRoot; its type follows from the cast in bind.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final ImageView phoneAlert;

  @NonNull
  public final LinearLayout phoneAlertLl;

  @NonNull
  public final EditText phoneCode;

  @NonNull
  public final MaskEditText phoneInput;

  @NonNull
  public final RecyclerView phoneList;

  @NonNull
  public final TextView phoneYzm;

  /**
   * Private; bind is the only caller and passes it only non-null views.
   */
  private ActivityPhoneBinding(@NonNull NestedScrollView rootView, @NonNull Button btSubmit,
      @NonNull ImageView phoneAlert, @NonNull LinearLayout phoneAlertLl,
      @NonNull EditText phoneCode, @NonNull MaskEditText phoneInput,
      @NonNull RecyclerView phoneList, @NonNull TextView phoneYzm) {
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.phoneAlert = phoneAlert;
    this.phoneAlertLl = phoneAlertLl;
    this.phoneCode = phoneCode;
    this.phoneInput = phoneInput;
    this.phoneList = phoneList;
    this.phoneYzm = phoneYzm;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the returned root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root is returned and can be bound; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.activity_phone, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Each lookup assigns id first, so a missing view leaves its own id behind: with bt_submit
      // found and phone_alert absent, the exception names phone_alert.
      id = R.id.bt_submit;
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.phone_alert;
      ImageView phoneAlert = ViewBindings.findChildViewById(rootView, id);
      if (phoneAlert == null) {
        break missingId;
      }

      id = R.id.phone_alert_ll;
      LinearLayout phoneAlertLl = ViewBindings.findChildViewById(rootView, id);
      if (phoneAlertLl == null) {
        break missingId;
      }

      id = R.id.phone_code;
      EditText phoneCode = ViewBindings.findChildViewById(rootView, id);
      if (phoneCode == null) {
        break missingId;
      }

      id = R.id.phone_input;
      // The lookup's generic result is cast to MaskEditText at this assignment, so a view with
      // this id of another class throws ClassCastException instead of being reported missing.
      MaskEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phone_list;
      RecyclerView phoneList = ViewBindings.findChildViewById(rootView, id);
      if (phoneList == null) {
        break missingId;
      }

      id = R.id.phone_yzm;
      TextView phoneYzm = ViewBindings.findChildViewById(rootView, id);
      if (phoneYzm == null) {
        break missingId;
      }

      // Only reached after all seven lookups returned non-null.
      return new ActivityPhoneBinding((NestedScrollView) rootView, btSubmit, phoneAlert,
          phoneAlertLl, phoneCode, phoneInput, phoneList, phoneYzm);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
