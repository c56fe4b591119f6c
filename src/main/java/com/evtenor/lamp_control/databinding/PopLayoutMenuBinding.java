/*
 * Binds the layout pop-up menu, a BubbleLinearLayout holding three DrawableTextView entries.
 * inflate builds the view tree and then always calls bind, which resolves the children in a fixed
 * order. bind either returns all three children, or throws a NullPointerException naming the first
 * one it could not find. The binding stores references only and adds no behaviour of its own.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.bubbleview.BubbleLinearLayout;
import com.zenmevel.common.view.DrawableTextView;

public final class PopLayoutMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleLinearLayout rootView;

  @NonNull
  public final DrawableTextView popMatrix;

  @NonNull
  public final DrawableTextView popOpen;

  @NonNull
  public final DrawableTextView popScan;

  private PopLayoutMenuBinding(@NonNull BubbleLinearLayout rootView,
      @NonNull DrawableTextView popMatrix, @NonNull DrawableTextView popOpen,
      @NonNull DrawableTextView popScan) {
    this.rootView = rootView;
    this.popMatrix = popMatrix;
    this.popOpen = popOpen;
    this.popScan = popScan;
  }

  @Override
  @NonNull
  public BubbleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps control of attachment here; with attachToParent true the view is
    // added to parent after inflation.
    View root = inflater.inflate(R.layout.pop_layout_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order pop_matrix, pop_open, pop_scan; the first null breaks out with id
    // left on that child.
    missingId: {
      id = R.id.pop_matrix;
      DrawableTextView popMatrix = ViewBindings.findChildViewById(rootView, id);
      if (popMatrix == null) {
        break missingId;
      }

      // Reached only after pop_matrix was found; id is overwritten so a failure now reports
      // pop_open.
      id = R.id.pop_open;
      DrawableTextView popOpen = ViewBindings.findChildViewById(rootView, id);
      if (popOpen == null) {
        break missingId;
      }

      // Last required child; if it is missing, the first two lookups were wasted and no binding is
      // made.
      id = R.id.pop_scan;
      DrawableTextView popScan = ViewBindings.findChildViewById(rootView, id);
      if (popScan == null) {
        break missingId;
      }

      // All three children were found; the root must be a BubbleLinearLayout or the cast throws.
      return new PopLayoutMenuBinding((BubbleLinearLayout) rootView, popMatrix, popOpen, popScan);
    }
    // id still holds the failing child's id, which is turned into a readable resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
