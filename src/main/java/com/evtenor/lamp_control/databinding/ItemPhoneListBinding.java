/*
 * Binds the item_phone_list layout, a LinearLayout root with an ImageView phoneDel and a TextView
 * phoneHint. Inflating builds the tree and hands its root to bind. bind checks phone_del and then
 * phone_hint, and returns a binding only if both exist. Otherwise it throws NullPointerException
 * naming the first missing ID.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemPhoneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView phoneDel;

  @NonNull
  public final TextView phoneHint;

  /**
   * Private, so every instance has both children non-null.
   */
  private ItemPhoneListBinding(@NonNull LinearLayout rootView, @NonNull ImageView phoneDel,
      @NonNull TextView phoneHint) {
    this.rootView = rootView;
    this.phoneDel = phoneDel;
    this.phoneHint = phoneHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only to derive layout params, then adds the root by hand when asked.
   * attachToParent true with a null parent is not supported.
   */
  @NonNull
  public static ItemPhoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_phone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneListBinding bind(@NonNull View rootView) {
    // After a break, id still holds the lookup that failed, so the message names that view.
    int id;
    // phone_del is checked first: if both views are missing, the error reports phone_del.
    missingId: {
      id = R.id.phone_del;
      ImageView phoneDel = ViewBindings.findChildViewById(rootView, id);
      if (phoneDel == null) {
        break missingId;
      }

      id = R.id.phone_hint;
      TextView phoneHint = ViewBindings.findChildViewById(rootView, id);
      if (phoneHint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemPhoneListBinding((LinearLayout) rootView, phoneDel, phoneHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
