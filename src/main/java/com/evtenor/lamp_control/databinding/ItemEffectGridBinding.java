/*
 * Holds typed references to the views of the item_effect_grid layout: a ConstraintLayout root with
 * a CardView, an EffectView, an ImageView and a MarqueeTextView. Both inflate overloads end in
 * bind, which looks up each child by id and passes them to the private constructor. Because bind
 * is the only path to an instance, every public field is set once and is never null afterwards.
 * Callers use getRoot to place the item and the fields to fill it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.MarqueeTextView;
import com.zenmevel.ledeffects.EffectView;

public final class ItemEffectGridBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView itemCard;

  @NonNull
  public final EffectView itemEffect;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final MarqueeTextView itemTitle;

  private ItemEffectGridBinding(@NonNull ConstraintLayout rootView, @NonNull CardView itemCard,
      @NonNull EffectView itemEffect, @NonNull ImageView itemImg,
      @NonNull MarqueeTextView itemTitle) {
    this.rootView = rootView;
    this.itemCard = itemCard;
    this.itemEffect = itemEffect;
    this.itemImg = itemImg;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEffectGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, and the
    // caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEffectGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved against it; attaching
    // is done in the next step instead. A true attachToParent needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.item_effect_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEffectGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.item_card;
      CardView itemCard = ViewBindings.findChildViewById(rootView, id);
      if (itemCard == null) {
        break missingId;
      }

      id = R.id.item_effect;
      EffectView itemEffect = ViewBindings.findChildViewById(rootView, id);
      if (itemEffect == null) {
        break missingId;
      }

      id = R.id.item_img;
      ImageView itemImg = ViewBindings.findChildViewById(rootView, id);
      if (itemImg == null) {
        break missingId;
      }

      id = R.id.item_title;
      MarqueeTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException rather than the missing-view message.
      return new ItemEffectGridBinding((ConstraintLayout) rootView, itemCard, itemEffect, itemImg,
          itemTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view. For example, if item_card and item_effect are found but item_img is not, id still
    // holds R.id.item_img and the message names item_img.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
