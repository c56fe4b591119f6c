/*
 * Binds the project pop-up menu: a BubbleLinearLayout root with five DrawableTextView entries
 * exposed as public final fields. inflate builds the layout, optionally adds it to a parent, and
 * hands the root to bind. bind looks the children up one by one in the order mine, new, open,
 * save, share. Any child that is absent stops the lookup and throws a NullPointerException naming
 * it. Otherwise a binding holding all five views is returned.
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

public final class PopProjectMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleLinearLayout rootView;

  @NonNull
  public final DrawableTextView popMine;

  @NonNull
  public final DrawableTextView popNew;

  @NonNull
  public final DrawableTextView popOpen;

  @NonNull
  public final DrawableTextView popSave;

  @NonNull
  public final DrawableTextView popShare;

  private PopProjectMenuBinding(@NonNull BubbleLinearLayout rootView,
      @NonNull DrawableTextView popMine, @NonNull DrawableTextView popNew,
      @NonNull DrawableTextView popOpen, @NonNull DrawableTextView popSave,
      @NonNull DrawableTextView popShare) {
    this.rootView = rootView;
    this.popMine = popMine;
    this.popNew = popNew;
    this.popOpen = popOpen;
    this.popSave = popSave;
    this.popShare = popShare;
  }

  @Override
  @NonNull
  public BubbleLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopProjectMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopProjectMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; the view is added to it below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_project_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopProjectMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block for the lookups: each step stores its id first, so a break leaves id naming
    // the child that failed.
    missingId: {
      id = R.id.pop_mine;
      DrawableTextView popMine = ViewBindings.findChildViewById(rootView, id);
      if (popMine == null) {
        break missingId;
      }

      id = R.id.pop_new;
      DrawableTextView popNew = ViewBindings.findChildViewById(rootView, id);
      if (popNew == null) {
        break missingId;
      }

      // Example: if pop_open is absent, id becomes R.id.pop_open, the break fires, the message
      // names pop_open, and pop_save and pop_share are never searched.
      id = R.id.pop_open;
      DrawableTextView popOpen = ViewBindings.findChildViewById(rootView, id);
      if (popOpen == null) {
        break missingId;
      }

      id = R.id.pop_save;
      DrawableTextView popSave = ViewBindings.findChildViewById(rootView, id);
      if (popSave == null) {
        break missingId;
      }

      id = R.id.pop_share;
      DrawableTextView popShare = ViewBindings.findChildViewById(rootView, id);
      if (popShare == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a BubbleLinearLayout or the
      // cast throws ClassCastException.
      return new PopProjectMenuBinding((BubbleLinearLayout) rootView, popMine, popNew, popOpen,
          popSave, popShare);
    }
    // Builds the message from the resource name of the id left by the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
