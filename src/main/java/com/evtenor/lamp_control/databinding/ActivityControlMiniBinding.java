/*
 * Holds typed references to the views of the activity_control_mini layout, so callers get them
 * without their own findViewById lookups. The two inflate overloads build the view tree from that
 * layout and pass its root to bind. bind looks up thirty-six child views by id in a fixed order
 * and stops with an exception at the first one that is absent; otherwise it hands them all to the
 * private constructor. getRoot then exposes the outer NestedScrollView.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Every field is final and set once in the constructor, and no method reassigns it, so the
 * references stay the same for the life of an instance. All are marked non-null because bind
 * builds no instance while any lookup has returned null.
 */
public final class ActivityControlMiniBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which is how the ViewBinding interface exposes
   * the root.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SeekBar ctrlBright;

  @NonNull
  public final ImageView ctrlBrightArrow;

  /**
   * Typed as the expandable container from the net.cachapa library. The layout must declare this
   * id on that class, or the generic lookup in bind fails with a ClassCastException.
   */
  @NonNull
  public final ExpandableLayout ctrlBrightExpend;

  @NonNull
  public final TextView ctrlBrightHint;

  @NonNull
  public final LinearLayout ctrlBrightLl;

  @NonNull
  public final TextView ctrlBrightValue;

  @NonNull
  public final TextView ctrlCanvas;

  @NonNull
  public final LinearLayout ctrlCanvasLl;

  @NonNull
  public final TextView ctrlCollect;

  @NonNull
  public final LinearLayout ctrlCollectLl;

  @NonNull
  public final TextView ctrlCustom;

  @NonNull
  public final LinearLayout ctrlCustomLl;

  @NonNull
  public final TextView ctrlMemo;

  @NonNull
  public final LinearLayout ctrlMemoLl;

  @NonNull
  public final TextView ctrlMode;

  @NonNull
  public final LinearLayout ctrlModeLl;

  @NonNull
  public final LinearLayout ctrlModify;

  @NonNull
  public final TextView ctrlName;

  @NonNull
  public final TextView ctrlRate;

  @NonNull
  public final LinearLayout ctrlRateLl;

  @NonNull
  public final LinearLayout ctrlReset;

  @NonNull
  public final TextView ctrlRgb;

  @NonNull
  public final LinearLayout ctrlRgbLl;

  @NonNull
  public final TextView ctrlRhythm;

  @NonNull
  public final LinearLayout ctrlRhythmLl;

  @NonNull
  public final SeekBar ctrlSpeed;

  @NonNull
  public final ImageView ctrlSpeedArrow;

  @NonNull
  public final ExpandableLayout ctrlSpeedExpend;

  @NonNull
  public final TextView ctrlSpeedHint;

  @NonNull
  public final LinearLayout ctrlSpeedLl;

  @NonNull
  public final TextView ctrlSpeedValue;

  /**
   * Declared as the platform android.widget.Switch, so the layout element with this id must be
   * that class or a subclass of it.
   */
  @NonNull
  public final Switch ctrlSwitch;

  @NonNull
  public final LinearLayout ctrlSwitchLl;

  @NonNull
  public final TextView ctrlTime;

  @NonNull
  public final LinearLayout ctrlTimeLl;

  @NonNull
  public final LinearLayout settingManual;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null. Parameters follow the alphabetical field order; adding a view means
   * changing the field list, this parameter list, the assignments below and the constructor call
   * in bind together.
   */
  private ActivityControlMiniBinding(@NonNull NestedScrollView rootView, @NonNull SeekBar ctrlBright,
      @NonNull ImageView ctrlBrightArrow, @NonNull ExpandableLayout ctrlBrightExpend,
      @NonNull TextView ctrlBrightHint, @NonNull LinearLayout ctrlBrightLl,
      @NonNull TextView ctrlBrightValue, @NonNull TextView ctrlCanvas,
      @NonNull LinearLayout ctrlCanvasLl, @NonNull TextView ctrlCollect,
      @NonNull LinearLayout ctrlCollectLl, @NonNull TextView ctrlCustom,
      @NonNull LinearLayout ctrlCustomLl, @NonNull TextView ctrlMemo,
      @NonNull LinearLayout ctrlMemoLl, @NonNull TextView ctrlMode,
      @NonNull LinearLayout ctrlModeLl, @NonNull LinearLayout ctrlModify,
      @NonNull TextView ctrlName, @NonNull TextView ctrlRate, @NonNull LinearLayout ctrlRateLl,
      @NonNull LinearLayout ctrlReset, @NonNull TextView ctrlRgb, @NonNull LinearLayout ctrlRgbLl,
      @NonNull TextView ctrlRhythm, @NonNull LinearLayout ctrlRhythmLl,
      @NonNull SeekBar ctrlSpeed, @NonNull ImageView ctrlSpeedArrow,
      @NonNull ExpandableLayout ctrlSpeedExpend, @NonNull TextView ctrlSpeedHint,
      @NonNull LinearLayout ctrlSpeedLl, @NonNull TextView ctrlSpeedValue,
      @NonNull Switch ctrlSwitch, @NonNull LinearLayout ctrlSwitchLl, @NonNull TextView ctrlTime,
      @NonNull LinearLayout ctrlTimeLl, @NonNull LinearLayout settingManual) {
    // Plain reference copies with no checks of their own; the non-null guarantee comes entirely
    // from bind.
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightArrow = ctrlBrightArrow;
    this.ctrlBrightExpend = ctrlBrightExpend;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlBrightLl = ctrlBrightLl;
    this.ctrlBrightValue = ctrlBrightValue;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasLl = ctrlCanvasLl;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectLl = ctrlCollectLl;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomLl = ctrlCustomLl;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoLl = ctrlMemoLl;
    this.ctrlMode = ctrlMode;
    this.ctrlModeLl = ctrlModeLl;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlRate = ctrlRate;
    this.ctrlRateLl = ctrlRateLl;
    this.ctrlReset = ctrlReset;
    this.ctrlRgb = ctrlRgb;
    this.ctrlRgbLl = ctrlRgbLl;
    this.ctrlRhythm = ctrlRhythm;
    this.ctrlRhythmLl = ctrlRhythmLl;
    this.ctrlSpeed = ctrlSpeed;
    this.ctrlSpeedArrow = ctrlSpeedArrow;
    this.ctrlSpeedExpend = ctrlSpeedExpend;
    this.ctrlSpeedHint = ctrlSpeedHint;
    this.ctrlSpeedLl = ctrlSpeedLl;
    this.ctrlSpeedValue = ctrlSpeedValue;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlSwitchLl = ctrlSwitchLl;
    this.ctrlTime = ctrlTime;
    this.ctrlTimeLl = ctrlTimeLl;
    this.settingManual = settingManual;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Narrows the return type from View to NestedScrollView, so callers need no cast. The cast
    // itself happened once in bind.
    return rootView;
  }

  @NonNull
  public static ActivityControlMiniBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout parameters are not generated
    // from any parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. With true,
    // LayoutInflater.inflate returns the parent instead of the layout root, and bind would then
    // search the wrong tree and cast the parent to NestedScrollView.
    View root = inflater.inflate(R.layout.activity_control_mini, parent, false);
    // Attaching is done by hand after inflation. parent must therefore be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same lookup path is used whether the caller inflated the layout here or passes an
    // existing view to bind directly.
    return bind(root);
  }

  /**
   * Finds each required view by id in alphabetical order, writing the current id into a single
   * variable before each lookup. For example, if ctrl_bright is found but ctrl_bright_arrow is
   * absent, id holds the ctrl_bright_arrow value when the block is left. The exception then names
   * that view, even if later views such as ctrl_speed are also missing.
   */
  @NonNull
  public static ActivityControlMiniBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is then reported below.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path without nested ifs.
    // Its only normal exit is the return at the end, so any code after the block runs only on
    // failure.
    missingId: {
      id = R.id.ctrl_bright;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself. It is generic, so a view with the right id but a different class
      // fails with a ClassCastException at this assignment rather than returning null.
      SeekBar ctrlBright = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBright == null) {
        // Leaving the block here keeps id pointing at the view that failed, which is why id is
        // assigned before every lookup rather than inline.
        break missingId;
      }

      id = R.id.ctrl_bright_arrow;
      ImageView ctrlBrightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightArrow == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_expend;
      ExpandableLayout ctrlBrightExpend = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightExpend == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_hint;
      TextView ctrlBrightHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightHint == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_ll;
      LinearLayout ctrlBrightLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightLl == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_value;
      TextView ctrlBrightValue = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightValue == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas;
      TextView ctrlCanvas = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvas == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_ll;
      LinearLayout ctrlCanvasLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasLl == null) {
        break missingId;
      }

      id = R.id.ctrl_collect;
      TextView ctrlCollect = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollect == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_ll;
      LinearLayout ctrlCollectLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectLl == null) {
        break missingId;
      }

      id = R.id.ctrl_custom;
      TextView ctrlCustom = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustom == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_ll;
      LinearLayout ctrlCustomLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomLl == null) {
        break missingId;
      }

      id = R.id.ctrl_memo;
      TextView ctrlMemo = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemo == null) {
        break missingId;
      }

      id = R.id.ctrl_memo_ll;
      LinearLayout ctrlMemoLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemoLl == null) {
        break missingId;
      }

      id = R.id.ctrl_mode;
      TextView ctrlMode = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMode == null) {
        break missingId;
      }

      id = R.id.ctrl_mode_ll;
      LinearLayout ctrlModeLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModeLl == null) {
        break missingId;
      }

      id = R.id.ctrl_modify;
      LinearLayout ctrlModify = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModify == null) {
        break missingId;
      }

      id = R.id.ctrl_name;
      TextView ctrlName = ViewBindings.findChildViewById(rootView, id);
      if (ctrlName == null) {
        break missingId;
      }

      id = R.id.ctrl_rate;
      TextView ctrlRate = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRate == null) {
        break missingId;
      }

      id = R.id.ctrl_rate_ll;
      LinearLayout ctrlRateLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRateLl == null) {
        break missingId;
      }

      id = R.id.ctrl_reset;
      LinearLayout ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
        break missingId;
      }

      id = R.id.ctrl_rgb;
      TextView ctrlRgb = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgb == null) {
        break missingId;
      }

      id = R.id.ctrl_rgb_ll;
      LinearLayout ctrlRgbLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgbLl == null) {
        break missingId;
      }

      id = R.id.ctrl_rhythm;
      TextView ctrlRhythm = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRhythm == null) {
        break missingId;
      }

      id = R.id.ctrl_rhythm_ll;
      LinearLayout ctrlRhythmLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRhythmLl == null) {
        break missingId;
      }

      id = R.id.ctrl_speed;
      SeekBar ctrlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeed == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_arrow;
      ImageView ctrlSpeedArrow = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedArrow == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_expend;
      ExpandableLayout ctrlSpeedExpend = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedExpend == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_hint;
      TextView ctrlSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedHint == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_ll;
      LinearLayout ctrlSpeedLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedLl == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_value;
      TextView ctrlSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedValue == null) {
        break missingId;
      }

      id = R.id.ctrl_switch;
      Switch ctrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch == null) {
        break missingId;
      }

      id = R.id.ctrl_switch_ll;
      LinearLayout ctrlSwitchLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitchLl == null) {
        break missingId;
      }

      id = R.id.ctrl_time;
      TextView ctrlTime = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTime == null) {
        break missingId;
      }

      id = R.id.ctrl_time_ll;
      LinearLayout ctrlTimeLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTimeLl == null) {
        break missingId;
      }

      // Last required view. Once this lookup succeeds, every local passed to the constructor is
      // known to be non-null.
      id = R.id.setting_manual;
      LinearLayout settingManual = ViewBindings.findChildViewById(rootView, id);
      if (settingManual == null) {
        break missingId;
      }

      // Assumes the root of the inflated layout is a NestedScrollView. A root view of another
      // class passed to bind fails here with a ClassCastException instead of the missing-view
      // error.
      return new ActivityControlMiniBinding((NestedScrollView) rootView, ctrlBright, ctrlBrightArrow,
          ctrlBrightExpend, ctrlBrightHint, ctrlBrightLl, ctrlBrightValue, ctrlCanvas,
          ctrlCanvasLl, ctrlCollect, ctrlCollectLl, ctrlCustom, ctrlCustomLl, ctrlMemo,
          ctrlMemoLl, ctrlMode, ctrlModeLl, ctrlModify, ctrlName, ctrlRate, ctrlRateLl, ctrlReset,
          ctrlRgb, ctrlRgbLl, ctrlRhythm, ctrlRhythmLl, ctrlSpeed, ctrlSpeedArrow, ctrlSpeedExpend,
          ctrlSpeedHint, ctrlSpeedLl, ctrlSpeedValue, ctrlSwitch, ctrlSwitchLl, ctrlTime, ctrlTimeLl,
          settingManual);
    }
    // Converts the numeric id back into its full resource name, in package:type/entry form, so the
    // message identifies the view in the layout rather than showing an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException because the failure is a required view reference being
    // null. The message carries the full resource name of the first view that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
