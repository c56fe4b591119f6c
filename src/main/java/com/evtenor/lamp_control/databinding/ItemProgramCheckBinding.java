/*
 * Binds the item_program_check layout, a LinearLayout root holding an AmountView, a check
 * ImageView, two TextViews and a RoundTextView. inflate builds the tree and hands the root to
 * bind. bind looks up five children by ID. gramBg is not looked up: it is the root view itself, so
 * it never causes the missing-view error. The binding is returned only when all five lookups
 * succeed; otherwise a NullPointerException names the first ID absent.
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
import com.evtenor.lamp_control.view.AmountView;

import net.csdn.roundview.RoundTextView;

public final class ItemProgramCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmountView gramAmount;

  /**
   * Same object as the one getRoot returns; bind sets it from the root, not from a child lookup.
   */
  @NonNull
  public final LinearLayout gramBg;

  @NonNull
  public final ImageView gramCheck;

  @NonNull
  public final TextView gramCount;

  @NonNull
  public final RoundTextView gramIndex;

  @NonNull
  public final TextView gramName;

  /**
   * Private, so instances exist only after bind found every child.
   */
  private ItemProgramCheckBinding(@NonNull LinearLayout rootView, @NonNull AmountView gramAmount,
      @NonNull LinearLayout gramBg, @NonNull ImageView gramCheck, @NonNull TextView gramCount,
      @NonNull RoundTextView gramIndex, @NonNull TextView gramName) {
    this.rootView = rootView;
    this.gramAmount = gramAmount;
    this.gramBg = gramBg;
    this.gramCheck = gramCheck;
    this.gramCount = gramCount;
    this.gramIndex = gramIndex;
    this.gramName = gramName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout params during inflation. When attachToParent is true, addView
   * needs a non-null parent.
   */
  @NonNull
  public static ItemProgramCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramCheckBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so after a break it identifies the missing child.
    int id;
    // Lookups run gram_amount, gram_check, gram_count, gram_index, gram_name. With gram_check and
    // gram_name both missing, the message names gram_check.
    missingId: {
      id = R.id.gram_amount;
      AmountView gramAmount = ViewBindings.findChildViewById(rootView, id);
      if (gramAmount == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a LinearLayout throws ClassCastException here,
      // after gram_amount has already been found.
      LinearLayout gramBg = (LinearLayout) rootView;

      id = R.id.gram_check;
      ImageView gramCheck = ViewBindings.findChildViewById(rootView, id);
      if (gramCheck == null) {
        break missingId;
      }

      id = R.id.gram_count;
      TextView gramCount = ViewBindings.findChildViewById(rootView, id);
      if (gramCount == null) {
        break missingId;
      }

      id = R.id.gram_index;
      RoundTextView gramIndex = ViewBindings.findChildViewById(rootView, id);
      if (gramIndex == null) {
        break missingId;
      }

      id = R.id.gram_name;
      TextView gramName = ViewBindings.findChildViewById(rootView, id);
      if (gramName == null) {
        break missingId;
      }

      // rootView and gramBg are the same view, so the binding holds the root twice.
      return new ItemProgramCheckBinding((LinearLayout) rootView, gramAmount, gramBg, gramCheck,
          gramCount, gramIndex, gramName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
