/*
 * Binds the home pop-up menu layout, whose root is a BubbleLinearLayout with two DrawableTextView
 * entries. Callers inflate through either overload, or pass an existing view to bind. bind looks
 * up both children by id and returns them as public fields. If either child is missing, it throws
 * a NullPointerException naming that child's resource id.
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

public final class PopHomeMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleLinearLayout rootView;

  @NonNull
  public final DrawableTextView popAdd;

  @NonNull
  public final DrawableTextView popSync;

  private PopHomeMenuBinding(@NonNull BubbleLinearLayout rootView,
      @NonNull DrawableTextView popAdd, @NonNull DrawableTextView popSync) {
    this.rootView = rootView;
    this.popAdd = popAdd;
    this.popSync = popSync;
  }

  @Override
  @NonNull
  public BubbleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done by hand below so the returned
    // binding always wraps the new layout root.
    View root = inflater.inflate(R.layout.pop_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHomeMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching, so breaking out reports exactly the child that was not
    // found.
    missingId: {
      id = R.id.pop_add;
      DrawableTextView popAdd = ViewBindings.findChildViewById(rootView, id);
      if (popAdd == null) {
        break missingId;
      }

      // Runs only when pop_add was found; if both are missing, only pop_add is reported.
      id = R.id.pop_sync;
      DrawableTextView popSync = ViewBindings.findChildViewById(rootView, id);
      if (popSync == null) {
        break missingId;
      }

      // Casts the root to BubbleLinearLayout; a layout with a different root type fails here with
      // ClassCastException.
      return new PopHomeMenuBinding((BubbleLinearLayout) rootView, popAdd, popSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
