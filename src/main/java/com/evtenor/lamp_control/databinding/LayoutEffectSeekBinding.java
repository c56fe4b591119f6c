/*
 * Binds the layout_effect_seek tree: a LinearLayout root holding a label TextView and a SeekBar.
 * inflate creates the tree, optionally adds it to parent, and hands the root to bind. bind
 * resolves both children in order and fails fast on the first missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectSeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView layLabel;

  @NonNull
  public final SeekBar laySeek;

  private LayoutEffectSeekBinding(@NonNull LinearLayout rootView, @NonNull TextView layLabel,
      @NonNull SeekBar laySeek) {
    this.rootView = rootView;
    this.layLabel = layLabel;
    this.laySeek = laySeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; the root stays detached until the step below.
    View root = inflater.inflate(R.layout.layout_effect_seek, parent, false);
    // This needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectSeekBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // lay_label is also looked up by LayoutEffectSwitchBinding. Each binding searches only its
      // own root's subtree, so the two bindings never cross.
      id = R.id.lay_label;
      TextView layLabel = ViewBindings.findChildViewById(rootView, id);
      if (layLabel == null) {
        break missingId;
      }

      id = R.id.lay_seek;
      SeekBar laySeek = ViewBindings.findChildViewById(rootView, id);
      if (laySeek == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new LayoutEffectSeekBinding((LinearLayout) rootView, layLabel, laySeek);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
