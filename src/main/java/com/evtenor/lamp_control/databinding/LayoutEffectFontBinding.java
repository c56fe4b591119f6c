/*
 * Binds the layout_effect_font tree: a FrameLayout root containing a SeekBar called font and a
 * hint TextView. inflate builds the tree without attaching it, adds it to parent on request, and
 * then calls bind. bind resolves both children and throws on the first one missing.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectFontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar font;

  @NonNull
  public final TextView fontHint;

  private LayoutEffectFontBinding(@NonNull FrameLayout rootView, @NonNull SeekBar font,
      @NonNull TextView fontHint) {
    this.rootView = rootView;
    this.font = font;
    this.fontHint = fontHint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params; the root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_effect_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectFontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.font;
      // font must really be a SeekBar. The generic lookup casts on assignment and throws
      // ClassCastException for any other widget.
      SeekBar font = ViewBindings.findChildViewById(rootView, id);
      if (font == null) {
        break missingId;
      }

      id = R.id.font_hint;
      TextView fontHint = ViewBindings.findChildViewById(rootView, id);
      if (fontHint == null) {
        break missingId;
      }

      return new LayoutEffectFontBinding((FrameLayout) rootView, font, fontHint);
    }
    // If font is present but font_hint is absent, id still holds font_hint here, so the message
    // names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
