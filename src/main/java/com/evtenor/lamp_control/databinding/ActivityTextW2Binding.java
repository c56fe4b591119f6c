/*
 * Maps the views of R.layout.activity_text_w2 onto typed public fields. inflate creates the tree,
 * either detached or added to a parent, and then calls bind. bind looks up twelve children by id
 * in declaration order and stops at the first missing one with a NullPointerException that names
 * it. Compared with ActivityTextBinding, it has no ivNavBack, layout_2, textSpeed, textSpeedHint
 * or textSync fields, and it adds textBottom and textPreview. Every id here comes from this app's
 * R.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.ledeffects.EffectView;
import com.zenmevel.zoom.ZoomLayout;

public final class ActivityTextW2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout textBottom;

  /**
   * Typed as a plain View, so callers must cast it before using any widget-specific methods.
   */
  @NonNull
  public final View textColor;

  @NonNull
  public final Button textExport;

  @NonNull
  public final SeekBar textFont;

  @NonNull
  public final TextView textFontHint;

  @NonNull
  public final EditText textInput;

  @NonNull
  public final TextView textPreview;

  @NonNull
  public final Switch textSwitch;

  @NonNull
  public final TextView textTrans;

  @NonNull
  public final LinearLayout textTransLl;

  /**
   * Its type is EffectView, not android.widget.TextView, despite the field name.
   */
  @NonNull
  public final EffectView textView;

  @NonNull
  public final ZoomLayout textZoom;

  private ActivityTextW2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout textBottom, @NonNull View textColor, @NonNull Button textExport,
      @NonNull SeekBar textFont, @NonNull TextView textFontHint, @NonNull EditText textInput,
      @NonNull TextView textPreview, @NonNull Switch textSwitch, @NonNull TextView textTrans,
      @NonNull LinearLayout textTransLl, @NonNull EffectView textView,
      @NonNull ZoomLayout textZoom) {
    // Reached only from bind, so every argument here has already been checked for null.
    this.rootView = rootView;
    this.textBottom = textBottom;
    this.textColor = textColor;
    this.textExport = textExport;
    this.textFont = textFont;
    this.textFontHint = textFontHint;
    this.textInput = textInput;
    this.textPreview = textPreview;
    this.textSwitch = textSwitch;
    this.textTrans = textTrans;
    this.textTransLl = textTransLl;
    this.textView = textView;
    this.textZoom = textZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the return value even when parent is given. parent only supplies layout
    // params, and the attach step below is what adds root.
    View root = inflater.inflate(R.layout.activity_text_w2, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextW2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.text_bottom;
      // Searches rootView's descendants for this id. A null result means the layout lacks the
      // view, and the search ends here.
      LinearLayout textBottom = ViewBindings.findChildViewById(rootView, id);
      if (textBottom == null) {
        break missingId;
      }

      id = R.id.text_color;
      View textColor = ViewBindings.findChildViewById(rootView, id);
      if (textColor == null) {
        break missingId;
      }

      id = R.id.text_export;
      Button textExport = ViewBindings.findChildViewById(rootView, id);
      if (textExport == null) {
        break missingId;
      }

      id = R.id.text_font;
      SeekBar textFont = ViewBindings.findChildViewById(rootView, id);
      if (textFont == null) {
        break missingId;
      }

      id = R.id.text_font_hint;
      TextView textFontHint = ViewBindings.findChildViewById(rootView, id);
      if (textFontHint == null) {
        break missingId;
      }

      id = R.id.text_input;
      EditText textInput = ViewBindings.findChildViewById(rootView, id);
      if (textInput == null) {
        break missingId;
      }

      // Checked between text_input and text_switch. Reordering these checks only changes which
      // missing id is reported first, not whether bind fails.
      id = R.id.text_preview;
      TextView textPreview = ViewBindings.findChildViewById(rootView, id);
      if (textPreview == null) {
        break missingId;
      }

      id = R.id.text_switch;
      Switch textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      id = R.id.text_trans;
      TextView textTrans = ViewBindings.findChildViewById(rootView, id);
      if (textTrans == null) {
        break missingId;
      }

      id = R.id.text_trans_ll;
      LinearLayout textTransLl = ViewBindings.findChildViewById(rootView, id);
      if (textTransLl == null) {
        break missingId;
      }

      id = R.id.text_view;
      EffectView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_zoom;
      ZoomLayout textZoom = ViewBindings.findChildViewById(rootView, id);
      if (textZoom == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when every child was
      // found.
      return new ActivityTextW2Binding((ConstraintLayout) rootView, textBottom, textColor,
          textExport, textFont, textFontHint, textInput, textPreview, textSwitch, textTrans,
          textTransLl, textView, textZoom);
    }
    // id still holds the failed check's id. For example, a layout missing only text_zoom passes
    // eleven checks and then reports text_zoom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
