/*
 * Binds the item_program_list layout, whose ConstraintLayout root holds two TextViews, a
 * RoundTextView and an ImageView gramMore. inflate builds the tree and hands the root to bind.
 * bind looks up four children and returns the binding when all are found, or throws
 * NullPointerException naming the first missing ID. gramBg is the root itself rather than a child.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

import net.csdn.roundview.RoundTextView;

public final class ItemProgramListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout gramBg;

  @NonNull
  public final TextView gramCount;

  @NonNull
  public final RoundTextView gramIndex;

  @NonNull
  public final ImageView gramMore;

  @NonNull
  public final TextView gramName;

  /**
   * Private, so instances come only from bind.
   */
  private ItemProgramListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout gramBg, @NonNull TextView gramCount,
      @NonNull RoundTextView gramIndex, @NonNull ImageView gramMore, @NonNull TextView gramName) {
    this.rootView = rootView;
    this.gramBg = gramBg;
    this.gramCount = gramCount;
    this.gramIndex = gramIndex;
    this.gramMore = gramMore;
    this.gramName = gramName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for layout params during inflation. When attachToParent is true it must be
   * non-null for addView.
   */
  @NonNull
  public static ItemProgramListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramListBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the error reports the view that was missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any ID is checked.
      ConstraintLayout gramBg = (ConstraintLayout) rootView;

      // Lookups run gram_count, gram_index, gram_more, gram_name; the first one found missing is
      // the one reported.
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

      id = R.id.gram_more;
      ImageView gramMore = ViewBindings.findChildViewById(rootView, id);
      if (gramMore == null) {
        break missingId;
      }

      id = R.id.gram_name;
      TextView gramName = ViewBindings.findChildViewById(rootView, id);
      if (gramName == null) {
        break missingId;
      }

      // rootView and gramBg point to the same view.
      return new ItemProgramListBinding((ConstraintLayout) rootView, gramBg, gramCount, gramIndex,
          gramMore, gramName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
