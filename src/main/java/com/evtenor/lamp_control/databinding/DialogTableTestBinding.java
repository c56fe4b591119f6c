/*
 * Holds direct references to the views of the dialog_table_test layout, whose root is a
 * NestedScrollView: a close image, an AmountView inside a LinearLayout, a hint text and a
 * RecyclerView. Both inflate overloads end in bind, which looks up the five children in a fixed
 * order and builds the holder only when every one is found; otherwise it throws. The fields are
 * final, so one binding stays tied to one view tree.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class DialogTableTestBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView testClose;

  @NonNull
  public final AmountView testHand;

  @NonNull
  public final LinearLayout testHandLl;

  @NonNull
  public final TextView testHint;

  @NonNull
  public final RecyclerView testList;

  private DialogTableTestBinding(@NonNull NestedScrollView rootView, @NonNull ImageView testClose,
      @NonNull AmountView testHand, @NonNull LinearLayout testHandLl, @NonNull TextView testHint,
      @NonNull RecyclerView testList) {
    this.rootView = rootView;
    this.testClose = testClose;
    this.testHand = testHand;
    this.testHandLl = testHandLl;
    this.testHint = testHint;
    this.testList = testList;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTableTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTableTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and the inflater is told not to attach, so it
    // returns the layout's own root rather than the parent. The attach then happens here, and a
    // true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_table_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTableTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if test_close and test_hand are present but test_hand_ll is absent, id holds
    // R.id.test_hand_ll at the break. The message then names that view, and the remaining lookups
    // are skipped.
    missingId: {
      id = R.id.test_close;
      ImageView testClose = ViewBindings.findChildViewById(rootView, id);
      if (testClose == null) {
        break missingId;
      }

      id = R.id.test_hand;
      AmountView testHand = ViewBindings.findChildViewById(rootView, id);
      if (testHand == null) {
        break missingId;
      }

      id = R.id.test_hand_ll;
      LinearLayout testHandLl = ViewBindings.findChildViewById(rootView, id);
      if (testHandLl == null) {
        break missingId;
      }

      id = R.id.test_hint;
      TextView testHint = ViewBindings.findChildViewById(rootView, id);
      if (testHint == null) {
        break missingId;
      }

      id = R.id.test_list;
      RecyclerView testList = ViewBindings.findChildViewById(rootView, id);
      if (testList == null) {
        break missingId;
      }

      // The root must itself be a NestedScrollView, or this cast throws ClassCastException.
      return new DialogTableTestBinding((NestedScrollView) rootView, testClose, testHand,
          testHandLl, testHint, testList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
