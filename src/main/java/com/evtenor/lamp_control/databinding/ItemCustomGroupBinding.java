/*
 * Binds one item of the custom group layout, a LinearLayout wrapping a single RoundTextView.
 * inflate loads it without attaching, adds it to the parent on request and passes it to bind,
 * which throws a NullPointerException naming item_group if that view cannot be found.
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

import net.csdn.roundview.RoundTextView;

public final class ItemCustomGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView itemGroup;

  private ItemCustomGroupBinding(@NonNull LinearLayout rootView,
      @NonNull RoundTextView itemGroup) {
    this.rootView = rootView;
    this.itemGroup = itemGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachToParent true also needs it non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_custom_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomGroupBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.item_group;
      RoundTextView itemGroup = ViewBindings.findChildViewById(rootView, id);
      if (itemGroup == null) {
        break missingId;
      }

      // Requires a LinearLayout root, otherwise the cast throws ClassCastException.
      return new ItemCustomGroupBinding((LinearLayout) rootView, itemGroup);
    }
    // The block has a single lookup, so the message always names item_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
