/*
 * Binds the item_layout_edit layout: a FrameLayout root holding an AnalysisView, a
 * ConstraintLayout container, a delete ImageView and a plain View used as a gap. inflate leads to
 * bind, which resolves the four children in field order and passes them to the private
 * constructor. Any missing child stops the process with a NullPointerException that names its id,
 * so no partly filled binding is ever returned.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.analyzer.AnalysisView;

public final class ItemLayoutEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnalysisView itemAnalysis;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView itemDel;

  /**
   * Declared as plain View, so any view class with the id item_gap satisfies the lookup; only its
   * presence is required.
   */
  @NonNull
  public final View itemGap;

  private ItemLayoutEditBinding(@NonNull FrameLayout rootView, @NonNull AnalysisView itemAnalysis,
      @NonNull ConstraintLayout itemContainer, @NonNull ImageView itemDel, @NonNull View itemGap) {
    this.rootView = rootView;
    this.itemAnalysis = itemAnalysis;
    this.itemContainer = itemContainer;
    this.itemDel = itemDel;
    this.itemGap = itemGap;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLayoutEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the caller must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLayoutEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to resolve layout params; attaching happens below. A true
    // attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_layout_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLayoutEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Order matters only for the error: the first failing lookup in field order decides which id
    // is reported.
    missingId: {
      id = R.id.item_analysis;
      AnalysisView itemAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (itemAnalysis == null) {
        break missingId;
      }

      id = R.id.item_container;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_del;
      ImageView itemDel = ViewBindings.findChildViewById(rootView, id);
      if (itemDel == null) {
        break missingId;
      }

      id = R.id.item_gap;
      // Found like the others even though the field is untyped, so removing item_gap from the
      // layout still makes bind throw.
      View itemGap = ViewBindings.findChildViewById(rootView, id);
      if (itemGap == null) {
        break missingId;
      }

      // Requires a FrameLayout root; a different class throws a ClassCastException here.
      return new ItemLayoutEditBinding((FrameLayout) rootView, itemAnalysis, itemContainer, itemDel,
          itemGap);
    }
    // For example, if analysis, container and del are found but item_gap is not, id holds
    // R.id.item_gap and the message names item_gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
