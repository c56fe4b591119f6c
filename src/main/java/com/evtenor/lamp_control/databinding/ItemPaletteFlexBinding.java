/*
 * Binds the item_palette_flex layout, whose LinearLayout root holds one RoundView. Either inflate
 * method builds the tree and calls bind. bind finds the item_palette child and returns the
 * binding, or throws NullPointerException with that ID's resource name when the child is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

import net.csdn.roundview.RoundView;

public final class ItemPaletteFlexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundView itemPalette;

  /**
   * Private, so instances come only from bind, after item_palette has been found.
   */
  private ItemPaletteFlexBinding(@NonNull LinearLayout rootView, @NonNull RoundView itemPalette) {
    this.rootView = rootView;
    this.itemPalette = itemPalette;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaletteFlexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used for the root's layout params even when attachToParent is false. When
   * attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static ItemPaletteFlexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_palette_flex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPaletteFlexBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup breaks out here on null. The cast below assumes the root is a
    // LinearLayout.
    missingId: {
      id = R.id.item_palette;
      RoundView itemPalette = ViewBindings.findChildViewById(rootView, id);
      if (itemPalette == null) {
        break missingId;
      }

      return new ItemPaletteFlexBinding((LinearLayout) rootView, itemPalette);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
