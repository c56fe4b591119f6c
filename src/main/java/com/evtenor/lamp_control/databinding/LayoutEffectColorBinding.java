/*
 * Binds the layout_effect_color tree: a LinearLayout root holding a plain View called color and a
 * hint TextView. inflate builds the tree and passes its root to bind. bind resolves both children
 * in order and throws, naming the first one that is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View color;

  @NonNull
  public final TextView colorHint;

  private LayoutEffectColorBinding(@NonNull LinearLayout rootView, @NonNull View color,
      @NonNull TextView colorHint) {
    this.rootView = rootView;
    this.color = color;
    this.colorHint = colorHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the next step does the attaching, once, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_effect_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectColorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.color;
      // color is typed as plain View, so a view of any class that carries this id satisfies the
      // lookup.
      View color = ViewBindings.findChildViewById(rootView, id);
      if (color == null) {
        break missingId;
      }

      id = R.id.color_hint;
      TextView colorHint = ViewBindings.findChildViewById(rootView, id);
      if (colorHint == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even after both
      // children were found.
      return new LayoutEffectColorBinding((LinearLayout) rootView, color, colorHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
