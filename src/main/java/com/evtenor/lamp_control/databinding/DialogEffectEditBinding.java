/*
 * Binds the dialog_effect_edit layout, a ConstraintLayout root with seven required children: four
 * LinearLayouts, two ImageViews and a TextView. inflate hands the new root to bind, which resolves
 * the children in field order. The binding is constructed only when every lookup returns a view.
 * The first missing child ends the search and raises an exception carrying its resource name. Once
 * built, the binding's fields never change.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogEffectEditBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout dialogAdjust;

  @NonNull
  public final LinearLayout dialogBlend;

  @NonNull
  public final ImageView dialogBlendImg;

  @NonNull
  public final TextView dialogBlendTv;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final LinearLayout dialogDel;

  @NonNull
  public final LinearLayout dialogEffect;

  /**
   * Private, so a binding can only be obtained through bind or inflate.
   */
  private DialogEffectEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout dialogAdjust, @NonNull LinearLayout dialogBlend,
      @NonNull ImageView dialogBlendImg, @NonNull TextView dialogBlendTv,
      @NonNull ImageView dialogClose, @NonNull LinearLayout dialogDel,
      @NonNull LinearLayout dialogEffect) {
    this.rootView = rootView;
    this.dialogAdjust = dialogAdjust;
    this.dialogBlend = dialogBlend;
    this.dialogBlendImg = dialogBlendImg;
    this.dialogBlendTv = dialogBlendTv;
    this.dialogClose = dialogClose;
    this.dialogDel = dialogDel;
    this.dialogEffect = dialogEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEffectEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEffectEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment is done below only when asked, so bind gets the root
    // itself, and passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_effect_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEffectEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow this order, so the error names the earliest missing child: without
      // dialog_blend_img and dialog_del, the message names dialog_blend_img.
      id = R.id.dialog_adjust;
      LinearLayout dialogAdjust = ViewBindings.findChildViewById(rootView, id);
      if (dialogAdjust == null) {
        break missingId;
      }

      id = R.id.dialog_blend;
      LinearLayout dialogBlend = ViewBindings.findChildViewById(rootView, id);
      if (dialogBlend == null) {
        break missingId;
      }

      id = R.id.dialog_blend_img;
      ImageView dialogBlendImg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBlendImg == null) {
        break missingId;
      }

      // This child must be a TextView; a view of another class under this id throws
      // ClassCastException here instead of the missing-view error.
      id = R.id.dialog_blend_tv;
      TextView dialogBlendTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogBlendTv == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_del;
      LinearLayout dialogDel = ViewBindings.findChildViewById(rootView, id);
      if (dialogDel == null) {
        break missingId;
      }

      id = R.id.dialog_effect;
      LinearLayout dialogEffect = ViewBindings.findChildViewById(rootView, id);
      if (dialogEffect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new DialogEffectEditBinding((ConstraintLayout) rootView, dialogAdjust, dialogBlend,
          dialogBlendImg, dialogBlendTv, dialogClose, dialogDel, dialogEffect);
    }
    // Resolves the kept id to its resource name; an id unknown to the resources throws here
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
