/*
 * Binds the layout_effect_switch tree: a LinearLayout root holding a label TextView and a Switch.
 * inflate builds the tree, attaches it to parent only on request, and passes the root to bind.
 * bind resolves the label and then the switch, throwing on the first one that is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView layLabel;

  @NonNull
  public final Switch laySwitch;

  private LayoutEffectSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView layLabel,
      @NonNull Switch laySwitch) {
    this.rootView = rootView;
    this.layLabel = layLabel;
    this.laySwitch = laySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params; attachment is left to the step below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_effect_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lay_label;
      TextView layLabel = ViewBindings.findChildViewById(rootView, id);
      if (layLabel == null) {
        break missingId;
      }

      id = R.id.lay_switch;
      // The view carrying lay_switch must extend android.widget.Switch; any other widget fails on
      // assignment with ClassCastException.
      Switch laySwitch = ViewBindings.findChildViewById(rootView, id);
      if (laySwitch == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws if the layout's root has another type.
      return new LayoutEffectSwitchBinding((LinearLayout) rootView, layLabel, laySwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
