/*
 * Binds the views of the activity_control layout to typed, non-null fields so callers can reach
 * each widget without repeating lookups. A caller either inflates the layout through one of the
 * two inflate methods, both of which end in bind, or hands an already inflated root straight to
 * bind. bind looks up thirty-eight child ids in a fixed order and stops at the first one it cannot
 * find, throwing a NullPointerException that names that id's resource. When every lookup succeeds
 * it builds one instance that holds the root and every child view.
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
 * Each instance is tied to the single view tree it was bound from, because every field is final
 * and assigned exactly once in the private constructor. To work with another tree, create a new
 * binding through inflate or bind.
 */
public final class ActivityControlBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the root to NestedScrollView only
   * after all child lookups succeed, so a root of another type is not detected until that point.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The bright group is a SeekBar, an arrow ImageView, an ExpandableLayout, two TextViews and a
   * LinearLayout, all found under the same root by ids that begin with ctrl_bright.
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

  @NonNull
  public final TextView ctrlCanvas;

  /**
   * Most TextView fields are paired with a LinearLayout whose name is the same stem plus Ll, and
   * bind looks each pair up one after the other.
   */
  @NonNull
  public final LinearLayout ctrlCanvasLl;

  @NonNull
  public final TextView ctrlChip;

  @NonNull
  public final LinearLayout ctrlChipLl;

  @NonNull
  public final TextView ctrlCollect;

  @NonNull
  public final LinearLayout ctrlCollectLl;

  @NonNull
  public final TextView ctrlCount;

  @NonNull
  public final LinearLayout ctrlCountLl;

  @NonNull
  public final TextView ctrlMemo;

  @NonNull
  public final LinearLayout ctrlMemoLl;

  @NonNull
  public final TextView ctrlMode;

  @NonNull
  public final LinearLayout ctrlModeLl;

  /**
   * ctrlModify and ctrlReset are LinearLayouts with no TextView partner, unlike most of the fields
   * around them.
   */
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

  /**
   * The speed group mirrors the bright group, with the same six widget types under ids that begin
   * with ctrl_speed.
   */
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
   * Typed as the framework android.widget.Switch from the imports, so the view with id ctrl_switch
   * must be that class or a subclass of it.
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
   * The only field without the ctrl prefix; its id is setting_manual, and bind looks it up last.
   */
  @NonNull
  public final LinearLayout settingManual;

  private ActivityControlBinding(@NonNull NestedScrollView rootView, @NonNull SeekBar ctrlBright,
      @NonNull ImageView ctrlBrightArrow, @NonNull ExpandableLayout ctrlBrightExpend,
      @NonNull TextView ctrlBrightHint, @NonNull LinearLayout ctrlBrightLl,
      @NonNull TextView ctrlBrightValue, @NonNull TextView ctrlCanvas,
      @NonNull LinearLayout ctrlCanvasLl, @NonNull TextView ctrlChip,
      @NonNull LinearLayout ctrlChipLl, @NonNull TextView ctrlCollect,
      @NonNull LinearLayout ctrlCollectLl, @NonNull TextView ctrlCount,
      @NonNull LinearLayout ctrlCountLl, @NonNull TextView ctrlMemo,
      @NonNull LinearLayout ctrlMemoLl, @NonNull TextView ctrlMode,
      @NonNull LinearLayout ctrlModeLl, @NonNull LinearLayout ctrlModify,
      @NonNull TextView ctrlName, @NonNull TextView ctrlRate, @NonNull LinearLayout ctrlRateLl,
      @NonNull LinearLayout ctrlReset, @NonNull TextView ctrlRgb, @NonNull LinearLayout ctrlRgbLl,
      @NonNull TextView ctrlRhythm, @NonNull LinearLayout ctrlRhythmLl, @NonNull SeekBar ctrlSpeed,
      @NonNull ImageView ctrlSpeedArrow, @NonNull ExpandableLayout ctrlSpeedExpend,
      @NonNull TextView ctrlSpeedHint, @NonNull LinearLayout ctrlSpeedLl,
      @NonNull TextView ctrlSpeedValue, @NonNull Switch ctrlSwitch,
      @NonNull LinearLayout ctrlSwitchLl, @NonNull TextView ctrlTime,
      @NonNull LinearLayout ctrlTimeLl, @NonNull LinearLayout settingManual) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightArrow = ctrlBrightArrow;
    this.ctrlBrightExpend = ctrlBrightExpend;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlBrightLl = ctrlBrightLl;
    this.ctrlBrightValue = ctrlBrightValue;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasLl = ctrlCanvasLl;
    this.ctrlChip = ctrlChip;
    this.ctrlChipLl = ctrlChipLl;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectLl = ctrlCollectLl;
    this.ctrlCount = ctrlCount;
    this.ctrlCountLl = ctrlCountLl;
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
    // Returns the root typed as NestedScrollView, narrowing the View type that ViewBinding
    // declares.
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). With no parent, the inflater has no parent to
   * build layout params from, so the layout params set on the XML root are dropped.
   */
  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is always passed here so that the inflater returns the layout's own root
    // rather than the parent. Passing parent still lets the inflater build layout params that suit
    // that parent.
    View root = inflater.inflate(R.layout.activity_control, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if a required view is missing, the exception is
      // thrown while the root is already a child of parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose children carry the listed ids. It returns only when all
   * thirty-eight are found and otherwise throws.
   */
  @NonNull
  public static ActivityControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    // The labeled block turns each failed lookup into a jump to the throw below, with id still
    // holding the id that failed. Only running past the last check reaches the return.
    missingId: {
      id = R.id.ctrl_bright;
      // findChildViewById returns null when no child has the id, which triggers the break. If a
      // view has the right id but the wrong class, the assignment throws ClassCastException
      // instead of reaching the named-id message.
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
      // ExpandableLayout comes from the net.cachapa expandablelayout library, so the layout must
      // use that class for ctrl_bright_expend.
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

      id = R.id.ctrl_chip;
      TextView ctrlChip = ViewBindings.findChildViewById(rootView, id);
      if (ctrlChip == null) {
        break missingId;
      }

      id = R.id.ctrl_chip_ll;
      LinearLayout ctrlChipLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlChipLl == null) {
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

      id = R.id.ctrl_count;
      TextView ctrlCount = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCount == null) {
        break missingId;
      }

      id = R.id.ctrl_count_ll;
      LinearLayout ctrlCountLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCountLl == null) {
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
      // The order of the lookups decides which id gets reported. If both ctrl_modify and
      // ctrl_reset are absent, only ctrl_modify is named, because the block exits at the first
      // miss.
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
      // The same ExpandableLayout type check as ctrl_bright_expend applies here, for the speed
      // group.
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
      // The view must be an android.widget.Switch or a subclass of it. Another kind of view with
      // this id would fail the assignment with ClassCastException.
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
      // This is the final lookup. Passing it means all thirty-eight children were found and the
      // constructor can be called.
      LinearLayout settingManual = ViewBindings.findChildViewById(rootView, id);
      if (settingManual == null) {
        break missingId;
      }

      // The cast comes last, so a tree where every id is present but the root is not a
      // NestedScrollView fails here with ClassCastException rather than with the missing-view
      // message.
      return new ActivityControlBinding((NestedScrollView) rootView, ctrlBright, ctrlBrightArrow,
          ctrlBrightExpend, ctrlBrightHint, ctrlBrightLl, ctrlBrightValue, ctrlCanvas,
          ctrlCanvasLl, ctrlChip, ctrlChipLl, ctrlCollect, ctrlCollectLl, ctrlCount, ctrlCountLl,
          ctrlMemo, ctrlMemoLl, ctrlMode, ctrlModeLl, ctrlModify, ctrlName, ctrlRate, ctrlRateLl,
          ctrlReset, ctrlRgb, ctrlRgbLl, ctrlRhythm, ctrlRhythmLl, ctrlSpeed, ctrlSpeedArrow,
          ctrlSpeedExpend, ctrlSpeedHint, ctrlSpeedLl, ctrlSpeedValue, ctrlSwitch, ctrlSwitchLl,
          ctrlTime, ctrlTimeLl, settingManual);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into the
    // package:type/entry form; a missing ctrl_time_ll, for example, is reported as a name ending
    // in id/ctrl_time_ll.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message appends the resource name,
    // so a crash log shows which view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
