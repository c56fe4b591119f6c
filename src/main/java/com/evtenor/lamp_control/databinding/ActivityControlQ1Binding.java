/*
 * Holds typed references to the root NestedScrollView of the activity_control_q1 layout and to 38
 * views inside it, so callers reach widgets through fields instead of repeated lookups. Either
 * inflate overload builds the view tree and hands it to bind, or bind can be called directly on a
 * tree that is already inflated. bind looks up every view by id in a fixed order and builds the
 * object only when all are found. The first id with no matching view stops the lookup and raises
 * an exception naming that id. All fields are final and set once by the private constructor.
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

public final class ActivityControlQ1Binding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the view it receives to NestedScrollView, so the
   * layout's root must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * ctrlBright and the five fields after it share the ctrl_bright prefix (seek bar, arrow,
   * expandable layout, hint, row, value), and the ctrlDuration and ctrlSpeed groups repeat that
   * shape; removing any one of these ids from the layout makes bind throw.
   */
  @NonNull
  public final SeekBar ctrlBright;

  @NonNull
  public final ImageView ctrlBrightArrow;

  @NonNull
  public final ExpandableLayout ctrlBrightExpend;

  @NonNull
  public final TextView ctrlBrightHint;

  @NonNull
  public final LinearLayout ctrlBrightLl;

  @NonNull
  public final TextView ctrlBrightValue;

  /**
   * canvas, collect, custom, memo, mode, rhythm and time each pair a TextView with a LinearLayout
   * field carrying the Ll suffix; switch pairs a Switch with its LinearLayout the same way.
   */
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
  public final SeekBar ctrlDuration;

  @NonNull
  public final ImageView ctrlDurationArrow;

  @NonNull
  public final ExpandableLayout ctrlDurationExpend;

  @NonNull
  public final TextView ctrlDurationHint;

  @NonNull
  public final LinearLayout ctrlDurationLl;

  @NonNull
  public final TextView ctrlDurationValue;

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
  public final LinearLayout ctrlReset;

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
   * The platform android.widget.Switch, so a layout that declares a different switch class under
   * ctrl_switch fails in bind with ClassCastException.
   */
  @NonNull
  public final Switch ctrlSwitch;

  @NonNull
  public final LinearLayout ctrlSwitchLl;

  @NonNull
  public final TextView ctrlTime;

  @NonNull
  public final LinearLayout ctrlTimeLl;

  /**
   * The only field without the ctrl prefix, and the last id that bind checks.
   */
  @NonNull
  public final LinearLayout settingManual;

  private ActivityControlQ1Binding(@NonNull NestedScrollView rootView, @NonNull SeekBar ctrlBright,
      @NonNull ImageView ctrlBrightArrow, @NonNull ExpandableLayout ctrlBrightExpend,
      @NonNull TextView ctrlBrightHint, @NonNull LinearLayout ctrlBrightLl,
      @NonNull TextView ctrlBrightValue, @NonNull TextView ctrlCanvas,
      @NonNull LinearLayout ctrlCanvasLl, @NonNull TextView ctrlCollect,
      @NonNull LinearLayout ctrlCollectLl, @NonNull TextView ctrlCustom,
      @NonNull LinearLayout ctrlCustomLl, @NonNull SeekBar ctrlDuration,
      @NonNull ImageView ctrlDurationArrow, @NonNull ExpandableLayout ctrlDurationExpend,
      @NonNull TextView ctrlDurationHint, @NonNull LinearLayout ctrlDurationLl,
      @NonNull TextView ctrlDurationValue, @NonNull TextView ctrlMemo,
      @NonNull LinearLayout ctrlMemoLl, @NonNull TextView ctrlMode,
      @NonNull LinearLayout ctrlModeLl, @NonNull LinearLayout ctrlModify, @NonNull TextView ctrlName,
      @NonNull LinearLayout ctrlReset, @NonNull TextView ctrlRhythm,
      @NonNull LinearLayout ctrlRhythmLl, @NonNull SeekBar ctrlSpeed,
      @NonNull ImageView ctrlSpeedArrow, @NonNull ExpandableLayout ctrlSpeedExpend,
      @NonNull TextView ctrlSpeedHint, @NonNull LinearLayout ctrlSpeedLl,
      @NonNull TextView ctrlSpeedValue, @NonNull Switch ctrlSwitch,
      @NonNull LinearLayout ctrlSwitchLl, @NonNull TextView ctrlTime,
      @NonNull LinearLayout ctrlTimeLl, @NonNull LinearLayout settingManual) {
    // Parameter order must match the argument list in bind exactly, so adding or removing a view
    // means changing the field, this parameter list, these assignments and that call together.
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
    this.ctrlDuration = ctrlDuration;
    this.ctrlDurationArrow = ctrlDurationArrow;
    this.ctrlDurationExpend = ctrlDurationExpend;
    this.ctrlDurationHint = ctrlDurationHint;
    this.ctrlDurationLl = ctrlDurationLl;
    this.ctrlDurationValue = ctrlDurationValue;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoLl = ctrlMemoLl;
    this.ctrlMode = ctrlMode;
    this.ctrlModeLl = ctrlModeLl;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlReset = ctrlReset;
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

  /**
   * Narrows the View return type of ViewBinding to NestedScrollView so callers can use scroll-view
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes cannot be turned into LayoutParams, and the
   * result is left unattached, which suits setContentView supplying its own container.
   */
  @NonNull
  public static ActivityControlQ1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlQ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type while still returning the layout root; attaching here would make the inflater return
    // parent instead, and bind would then receive the wrong view.
    View root = inflater.inflate(R.layout.activity_control_q1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; addView runs before bind, so the
      // root stays attached even if bind then throws for a missing view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Assigns each lookup result to a typed local, so a view found under the right id but of another
   * class fails with ClassCastException rather than the missing-view exception below.
   */
  @NonNull
  public static ActivityControlQ1Binding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block has no normal exit: either every check passes and the return leaves the
    // method, or a break jumps past the block with id still holding the lookup that failed.
    missingId: {
      id = R.id.ctrl_bright;
      SeekBar ctrlBright = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBright == null) {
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

      id = R.id.ctrl_duration;
      SeekBar ctrlDuration = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDuration == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_arrow;
      ImageView ctrlDurationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationArrow == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_expend;
      ExpandableLayout ctrlDurationExpend = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationExpend == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_hint;
      TextView ctrlDurationHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationHint == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_ll;
      LinearLayout ctrlDurationLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationLl == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_value;
      TextView ctrlDurationValue = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationValue == null) {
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

      id = R.id.ctrl_reset;
      LinearLayout ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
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

      // Checks stop at the first null, so a layout lacking both ctrl_bright and ctrl_speed reports
      // only ctrl_bright, which is checked earlier; fixing one missing id can reveal the next.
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

      id = R.id.setting_manual;
      LinearLayout settingManual = ViewBindings.findChildViewById(rootView, id);
      if (settingManual == null) {
        break missingId;
      }

      // The cast runs only after all 38 lookups succeed, so a root that is not a NestedScrollView
      // still walks the whole tree before failing with ClassCastException.
      return new ActivityControlQ1Binding((NestedScrollView) rootView, ctrlBright, ctrlBrightArrow,
          ctrlBrightExpend, ctrlBrightHint, ctrlBrightLl, ctrlBrightValue, ctrlCanvas,
          ctrlCanvasLl, ctrlCollect, ctrlCollectLl, ctrlCustom, ctrlCustomLl, ctrlDuration,
          ctrlDurationArrow, ctrlDurationExpend, ctrlDurationHint, ctrlDurationLl, ctrlDurationValue,
          ctrlMemo, ctrlMemoLl, ctrlMode, ctrlModeLl, ctrlModify, ctrlName, ctrlReset, ctrlRhythm,
          ctrlRhythmLl, ctrlSpeed, ctrlSpeedArrow, ctrlSpeedExpend, ctrlSpeedHint, ctrlSpeedLl,
          ctrlSpeedValue, ctrlSwitch, ctrlSwitchLl, ctrlTime, ctrlTimeLl, settingManual);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing ctrl_speed
    // reads as the app package followed by :id/ctrl_speed.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the chosen signal for an absent required view; nothing is caught
    // here, so it reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
