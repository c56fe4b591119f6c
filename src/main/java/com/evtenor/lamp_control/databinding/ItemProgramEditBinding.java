/*
 * Binds the item_program_edit layout, a LinearLayout root with an AmountView, two TextViews, a
 * RoundTextView and an ImageView gramOrder. inflate builds the tree and passes the root to bind.
 * bind finds five children by ID, in a fixed order. gramBg is the root itself rather than a
 * looked-up child, so it never triggers the missing-view error. The binding is built only if every
 * lookup succeeds; otherwise a NullPointerException names the first absent ID.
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

public final class ItemProgramEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AmountView gramAmount;

  /**
   * Refers to the root view, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout gramBg;

  @NonNull
  public final TextView gramCount;

  @NonNull
  public final RoundTextView gramIndex;

  @NonNull
  public final TextView gramName;

  @NonNull
  public final ImageView gramOrder;

  /**
   * Private, so a binding is created only from bind with all children present.
   */
  private ItemProgramEditBinding(@NonNull LinearLayout rootView, @NonNull AmountView gramAmount,
      @NonNull LinearLayout gramBg, @NonNull TextView gramCount, @NonNull RoundTextView gramIndex,
      @NonNull TextView gramName, @NonNull ImageView gramOrder) {
    this.rootView = rootView;
    this.gramAmount = gramAmount;
    this.gramBg = gramBg;
    this.gramCount = gramCount;
    this.gramIndex = gramIndex;
    this.gramName = gramName;
    this.gramOrder = gramOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Layout params for the root come from the parent, while attachment happens through addView.
   * attachToParent true therefore needs a non-null parent.
   */
  @NonNull
  public static ItemProgramEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramEditBinding bind(@NonNull View rootView) {
    // Left holding the ID of the lookup that failed when the block is exited early.
    int id;
    // The check order is gram_amount, gram_count, gram_index, gram_name, gram_order. If gram_index
    // and gram_order are both absent, gram_index is reported.
    missingId: {
      id = R.id.gram_amount;
      AmountView gramAmount = ViewBindings.findChildViewById(rootView, id);
      if (gramAmount == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException for a non-LinearLayout root, after
      // gram_amount has been found.
      LinearLayout gramBg = (LinearLayout) rootView;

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

      id = R.id.gram_order;
      ImageView gramOrder = ViewBindings.findChildViewById(rootView, id);
      if (gramOrder == null) {
        break missingId;
      }

      // gramBg and rootView are the same object.
      return new ItemProgramEditBinding((LinearLayout) rootView, gramAmount, gramBg, gramCount,
          gramIndex, gramName, gramOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
