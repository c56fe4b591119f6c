/*
 * Binds the flex_virtual_white_gamma layout, whose root is a LinearLayout, to two ConstraintLayout
 * groups and four TextViews. inflate and bind work as in the other flex bindings. bind looks up
 * gamma, gamma_hint, view8, view9, white and white_hint in that order and throws a
 * NullPointerException naming the first id it cannot find. It builds the holder only when all six
 * resolve.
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

public final class FlexVirtualWhiteGammaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout gamma;

  @NonNull
  public final TextView gammaHint;

  @NonNull
  public final TextView view8;

  @NonNull
  public final TextView view9;

  @NonNull
  public final ConstraintLayout white;

  @NonNull
  public final TextView whiteHint;

  private FlexVirtualWhiteGammaBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout gamma, @NonNull TextView gammaHint, @NonNull TextView view8,
      @NonNull TextView view9, @NonNull ConstraintLayout white, @NonNull TextView whiteHint) {
    this.rootView = rootView;
    this.gamma = gamma;
    this.gammaHint = gammaHint;
    this.view8 = view8;
    this.view9 = view9;
    this.white = white;
    this.whiteHint = whiteHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexVirtualWhiteGammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexVirtualWhiteGammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so that bind always receives the layout's own LinearLayout,
    // never the parent.
    View root = inflater.inflate(R.layout.flex_virtual_white_gamma, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexVirtualWhiteGammaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gamma;
      // Lookups search below the root, so gamma_hint may sit inside gamma or white; only the id
      // matters, not the nesting.
      ConstraintLayout gamma = ViewBindings.findChildViewById(rootView, id);
      if (gamma == null) {
        break missingId;
      }

      id = R.id.gamma_hint;
      TextView gammaHint = ViewBindings.findChildViewById(rootView, id);
      if (gammaHint == null) {
        break missingId;
      }

      id = R.id.view8;
      TextView view8 = ViewBindings.findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.view9;
      TextView view9 = ViewBindings.findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      id = R.id.white;
      ConstraintLayout white = ViewBindings.findChildViewById(rootView, id);
      if (white == null) {
        break missingId;
      }

      id = R.id.white_hint;
      TextView whiteHint = ViewBindings.findChildViewById(rootView, id);
      if (whiteHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, unlike the ConstraintLayout roots of the other flex
      // layouts; changing the layout's root element type breaks this cast.
      return new FlexVirtualWhiteGammaBinding((LinearLayout) rootView, gamma, gammaHint, view8,
          view9, white, whiteHint);
    }
    // For example, if view8 is missing, id was last set to R.id.view8, so the message names view8,
    // and view9 and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
