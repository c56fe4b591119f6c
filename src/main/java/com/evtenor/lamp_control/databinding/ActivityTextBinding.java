/*
 * Holds typed references to the views of R.layout.activity_text, so callers can reach them without
 * casting findViewById results. Either inflate method builds the view tree and hands its root to
 * bind. bind looks up fifteen child views by id in a fixed order and throws on the first one that
 * is absent. An instance exists only after every lookup succeeds, so each public field is non-null
 * once constructed. The root itself must be a ConstraintLayout, because bind casts it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public final class ActivityTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final ConstraintLayout layout_2;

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
  public final SeekBar textSpeed;

  @NonNull
  public final TextView textSpeedHint;

  @NonNull
  public final Switch textSwitch;

  @NonNull
  public final ImageView textSync;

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

  private ActivityTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNavBack,
      @NonNull ConstraintLayout layout_2, @NonNull View textColor, @NonNull Button textExport,
      @NonNull SeekBar textFont, @NonNull TextView textFontHint, @NonNull EditText textInput,
      @NonNull SeekBar textSpeed, @NonNull TextView textSpeedHint, @NonNull Switch textSwitch,
      @NonNull ImageView textSync, @NonNull TextView textTrans, @NonNull LinearLayout textTransLl,
      @NonNull EffectView textView, @NonNull ZoomLayout textZoom) {
    // The constructor is private and only bind calls it, after every argument has passed its null
    // check.
    this.rootView = rootView;
    this.ivNavBack = ivNavBack;
    this.layout_2 = layout_2;
    this.textColor = textColor;
    this.textExport = textExport;
    this.textFont = textFont;
    this.textFontHint = textFontHint;
    this.textInput = textInput;
    this.textSpeed = textSpeed;
    this.textSpeedHint = textSpeedHint;
    this.textSwitch = textSwitch;
    this.textSync = textSync;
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
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root: with no parent, the inflated layout gets no parent layout params
    // and is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build root's layout params from parent while
    // still returning root rather than parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_text, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // This id comes from com.zenmevel.common.R, not this app's R. The layout must use that exact
      // id or binding fails on this first check.
      id = com.zenmevel.common.R.id.iv_nav_back;
      // findChildViewById searches rootView's descendants by id. A null result means the inflated
      // layout has no view with this id.
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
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

      id = R.id.text_speed;
      SeekBar textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.text_speed_hint;
      TextView textSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (textSpeedHint == null) {
        break missingId;
      }

      id = R.id.text_switch;
      Switch textSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textSwitch == null) {
        break missingId;
      }

      id = R.id.text_sync;
      ImageView textSync = ViewBindings.findChildViewById(rootView, id);
      if (textSync == null) {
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout, for example when
      // bind is given the root of a different layout.
      return new ActivityTextBinding((ConstraintLayout) rootView, ivNavBack, layout_2, textColor,
          textExport, textFont, textFontHint, textInput, textSpeed, textSpeedHint, textSwitch,
          textSync, textTrans, textTransLl, textView, textZoom);
    }
    // Only a break reaches this line, and id still holds the id whose check failed. For example,
    // if text_font and text_input are both absent, the text_font check breaks first, so only
    // text_font is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
