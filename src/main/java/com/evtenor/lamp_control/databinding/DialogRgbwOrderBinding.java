/*
 * Binds the dialog_rgbw_order layout, a ConstraintLayout root holding two TextViews, a
 * RecyclerView, an ImageView and a FlexRadioGroup from com.zenmevel.common.view. The two inflate
 * methods build the tree and pass it to bind. bind resolves the five children in a fixed order and
 * calls the private constructor only if all are present; otherwise it throws with the first
 * missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.FlexRadioGroup;

public final class DialogRgbwOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView orderBack;

  /**
   * Only held here; this class sets no adapter on it.
   */
  @NonNull
  public final RecyclerView orderChannel;

  @NonNull
  public final ImageView orderClose;

  /**
   * bind's typed lookup requires the order_group view to be a FlexRadioGroup, or the assignment
   * there throws ClassCastException.
   */
  @NonNull
  public final FlexRadioGroup orderGroup;

  @NonNull
  public final TextView orderNext;

  private DialogRgbwOrderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView orderBack,
      @NonNull RecyclerView orderChannel, @NonNull ImageView orderClose,
      @NonNull FlexRadioGroup orderGroup, @NonNull TextView orderNext) {
    this.rootView = rootView;
    this.orderBack = orderBack;
    this.orderChannel = orderChannel;
    this.orderClose = orderClose;
    this.orderGroup = orderGroup;
    this.orderNext = orderNext;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRgbwOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRgbwOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does it, only on request, so the root is not
    // added twice.
    View root = inflater.inflate(R.layout.dialog_rgbw_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run order_back, order_channel, order_close, order_group, order_next. A layout lacking
   * both order_group and order_next reports only order_group, because the block exits at the first
   * miss.
   */
  @NonNull
  public static DialogRgbwOrderBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.order_back;
      TextView orderBack = ViewBindings.findChildViewById(rootView, id);
      if (orderBack == null) {
        break missingId;
      }

      id = R.id.order_channel;
      RecyclerView orderChannel = ViewBindings.findChildViewById(rootView, id);
      if (orderChannel == null) {
        break missingId;
      }

      id = R.id.order_close;
      ImageView orderClose = ViewBindings.findChildViewById(rootView, id);
      if (orderClose == null) {
        break missingId;
      }

      id = R.id.order_group;
      FlexRadioGroup orderGroup = ViewBindings.findChildViewById(rootView, id);
      if (orderGroup == null) {
        break missingId;
      }

      id = R.id.order_next;
      TextView orderNext = ViewBindings.findChildViewById(rootView, id);
      if (orderNext == null) {
        break missingId;
      }

      return new DialogRgbwOrderBinding((ConstraintLayout) rootView, orderBack, orderChannel,
          orderClose, orderGroup, orderNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
