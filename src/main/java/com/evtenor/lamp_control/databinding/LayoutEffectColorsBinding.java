/*
 * Binds the layout_effect_colors tree: a LinearLayout root with a RecyclerView of colors and an
 * AmountView named size. The views are only located and stored here. Filling the list or reading
 * the amount is left to whoever holds the binding. bind checks colors first, then size, and stops
 * at the first one missing.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class LayoutEffectColorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colors;

  @NonNull
  public final AmountView size;

  private LayoutEffectColorsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView colors,
      @NonNull AmountView size) {
    this.rootView = rootView;
    this.colors = colors;
    this.size = size;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectColorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectColorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_effect_colors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectColorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.colors;
      // The lookup casts on assignment, so a view of another type with this id fails with
      // ClassCastException rather than returning null.
      RecyclerView colors = ViewBindings.findChildViewById(rootView, id);
      if (colors == null) {
        break missingId;
      }

      id = R.id.size;
      // If colors was found but size is missing, the exception names size, because id was
      // reassigned just before this lookup.
      AmountView size = ViewBindings.findChildViewById(rootView, id);
      if (size == null) {
        break missingId;
      }

      return new LayoutEffectColorsBinding((LinearLayout) rootView, colors, size);
    }
    // This is reached only through a break, so id here is always the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
