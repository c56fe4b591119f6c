/*
 * Binds the item_program_scene layout: a ConstraintLayout root with three TextViews, a
 * RoundTextView and a LinearLayout child. inflate builds the tree and passes its root to bind.
 * bind finds five children by ID and returns the binding when all exist, or throws
 * NullPointerException naming the first missing ID. gramBg is the root itself, so it cannot be
 * missing.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

import net.csdn.roundview.RoundTextView;

public final class ItemProgramSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as getRoot returns.
   */
  @NonNull
  public final ConstraintLayout gramBg;

  @NonNull
  public final TextView gramCount;

  @NonNull
  public final TextView gramFrame;

  @NonNull
  public final RoundTextView gramIndex;

  @NonNull
  public final TextView gramName;

  /**
   * Holds the child whose ID is layout; lookups and error messages use that ID, not the field
   * name.
   */
  @NonNull
  public final LinearLayout layout_2;

  /**
   * Private, so every instance comes from bind with all children present.
   */
  private ItemProgramSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gramBg, @NonNull TextView gramCount, @NonNull TextView gramFrame,
      @NonNull RoundTextView gramIndex, @NonNull TextView gramName, @NonNull LinearLayout layout2) {
    this.rootView = rootView;
    this.gramBg = gramBg;
    this.gramCount = gramCount;
    this.gramFrame = gramFrame;
    this.gramIndex = gramIndex;
    this.gramName = gramName;
    this.layout_2 = layout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params for the root, and attaching is done separately by addView.
   * attachToParent true therefore requires a non-null parent.
   */
  @NonNull
  public static ItemProgramSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramSceneBinding bind(@NonNull View rootView) {
    // Stays at the ID that failed when the block breaks, so the message names that view.
    int id;
    missingId: {
      // Cast before any lookup: a root that is not a ConstraintLayout throws ClassCastException
      // before any ID check.
      ConstraintLayout gramBg = (ConstraintLayout) rootView;

      id = R.id.gram_count;
      TextView gramCount = ViewBindings.findChildViewById(rootView, id);
      if (gramCount == null) {
        break missingId;
      }

      id = R.id.gram_frame;
      TextView gramFrame = ViewBindings.findChildViewById(rootView, id);
      if (gramFrame == null) {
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

      // Checked last, so it is reported only if the other four were all found.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // gramBg and rootView are the same view.
      return new ItemProgramSceneBinding((ConstraintLayout) rootView, gramBg, gramCount, gramFrame,
          gramIndex, gramName, layout2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
