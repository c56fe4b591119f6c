/*
 * Binds the views of the activity_control_mini_v2 layout to typed final fields, so callers reach
 * each widget without their own findViewById calls and casts. Callers either go through one of the
 * two inflate methods, which both end in bind, or hand an already inflated root straight to bind.
 * bind looks up every required child by resource id in a fixed order and builds the object only
 * when all forty are found; otherwise it throws a NullPointerException naming the first id it
 * could not find. An instance holds nothing beyond these view references, which the private
 * constructor sets once and which never change afterwards.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

/**
 * Holds the root CoordinatorLayout plus one reference per required child; instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityControlMiniV2Binding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, so the ViewBinding contract returns the layout's
   * real root type instead of a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * ctrlBright, ctrlCount and ctrlSpeed are the three AmountView fields, and each is followed by a
   * TextView hint field found by its own id.
   */
  @NonNull
  public final AmountView ctrlBright;

  @NonNull
  public final TextView ctrlBrightHint;

  /**
   * ctrlCanvas, ctrlCollect, ctrlCustom and ctrlMode share one shape: a FrameLayout, an
   * AppCompatTextView hint and an ImageView, each found by its own id rather than searched for
   * inside the FrameLayout.
   */
  @NonNull
  public final FrameLayout ctrlCanvas;

  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  /**
   * ctrlChip, ctrlRate and ctrlRgb are ConstraintLayout fields, each paired with a TextView hint
   * field declared right after it.
   */
  @NonNull
  public final ConstraintLayout ctrlChip;

  @NonNull
  public final TextView ctrlChipHint;

  @NonNull
  public final FrameLayout ctrlCollect;

  @NonNull
  public final AppCompatTextView ctrlCollectHint;

  @NonNull
  public final ImageView ctrlCollectImg;

  @NonNull
  public final AmountView ctrlCount;

  @NonNull
  public final TextView ctrlCountHint;

  @NonNull
  public final FrameLayout ctrlCustom;

  @NonNull
  public final AppCompatTextView ctrlCustomHint;

  @NonNull
  public final ImageView ctrlCustomImg;

  @NonNull
  public final ImageView ctrlManual;

  @NonNull
  public final TextView ctrlMemo;

  @NonNull
  public final ImageView ctrlMemoIv;

  @NonNull
  public final FrameLayout ctrlMode;

  @NonNull
  public final AppCompatTextView ctrlModeHint;

  @NonNull
  public final ImageView ctrlModeImg;

  @NonNull
  public final ImageView ctrlModify;

  @NonNull
  public final TextView ctrlName;

  @NonNull
  public final ConstraintLayout ctrlRate;

  @NonNull
  public final TextView ctrlRateHint;

  @NonNull
  public final TextView ctrlRemote;

  @NonNull
  public final ImageView ctrlReset;

  @NonNull
  public final ConstraintLayout ctrlRgb;

  @NonNull
  public final TextView ctrlRgbHint;

  @NonNull
  public final AmountView ctrlSpeed;

  @NonNull
  public final TextView ctrlSpeedHint;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final TextView ctrlVersion;

  /**
   * The only field whose id is declared in another module's R class rather than this package's R,
   * so that module's resources must stay on the build path.
   */
  @NonNull
  public final ImageView ivNavBack;

  /**
   * view1 to view6 are plain TextViews; like every field here they are non-null, so the layout
   * must contain all of them or bind throws.
   */
  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  @NonNull
  public final TextView view3;

  @NonNull
  public final TextView view4;

  @NonNull
  public final TextView view5;

  @NonNull
  public final TextView view6;

  /**
   * Only assigns; the argument order must match the call in bind, and swapping two arguments of
   * the same type, such as two TextViews, still compiles but binds the wrong widgets.
   */
  private ActivityControlMiniV2Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AmountView ctrlBright, @NonNull TextView ctrlBrightHint,
      @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
      @NonNull ImageView ctrlCanvasImg, @NonNull ConstraintLayout ctrlChip,
      @NonNull TextView ctrlChipHint, @NonNull FrameLayout ctrlCollect,
      @NonNull AppCompatTextView ctrlCollectHint, @NonNull ImageView ctrlCollectImg,
      @NonNull AmountView ctrlCount, @NonNull TextView ctrlCountHint,
      @NonNull FrameLayout ctrlCustom, @NonNull AppCompatTextView ctrlCustomHint,
      @NonNull ImageView ctrlCustomImg, @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo,
      @NonNull ImageView ctrlMemoIv, @NonNull FrameLayout ctrlMode,
      @NonNull AppCompatTextView ctrlModeHint, @NonNull ImageView ctrlModeImg,
      @NonNull ImageView ctrlModify, @NonNull TextView ctrlName, @NonNull ConstraintLayout ctrlRate,
      @NonNull TextView ctrlRateHint, @NonNull TextView ctrlRemote, @NonNull ImageView ctrlReset,
      @NonNull ConstraintLayout ctrlRgb, @NonNull TextView ctrlRgbHint,
      @NonNull AmountView ctrlSpeed, @NonNull TextView ctrlSpeedHint, @NonNull ImageView ctrlSwitch,
      @NonNull TextView ctrlVersion, @NonNull ImageView ivNavBack, @NonNull TextView view1,
      @NonNull TextView view2, @NonNull TextView view3, @NonNull TextView view4,
      @NonNull TextView view5, @NonNull TextView view6) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlChip = ctrlChip;
    this.ctrlChipHint = ctrlChipHint;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectHint = ctrlCollectHint;
    this.ctrlCollectImg = ctrlCollectImg;
    this.ctrlCount = ctrlCount;
    this.ctrlCountHint = ctrlCountHint;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomHint = ctrlCustomHint;
    this.ctrlCustomImg = ctrlCustomImg;
    this.ctrlManual = ctrlManual;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoIv = ctrlMemoIv;
    this.ctrlMode = ctrlMode;
    this.ctrlModeHint = ctrlModeHint;
    this.ctrlModeImg = ctrlModeImg;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlRate = ctrlRate;
    this.ctrlRateHint = ctrlRateHint;
    this.ctrlRemote = ctrlRemote;
    this.ctrlReset = ctrlReset;
    this.ctrlRgb = ctrlRgb;
    this.ctrlRgbHint = ctrlRgbHint;
    this.ctrlSpeed = ctrlSpeed;
    this.ctrlSpeedHint = ctrlSpeedHint;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlVersion = ctrlVersion;
    this.ivNavBack = ivNavBack;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object that was passed to bind, already cast to CoordinatorLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityControlMiniV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControlMiniV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the inflated root itself rather than
    // the parent, while a non-null parent still supplies layout params; attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.activity_control_mini_v2, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout that lacks any required id fails at inflation time
    // instead of later.
    return bind(root);
  }

  @NonNull
  public static ActivityControlMiniV2Binding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Labeled block: every break skips the return at its end and falls through to the throw, so
    // reaching the code after the block means a lookup failed.
    missingId: {
      id = R.id.ctrl_bright;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has the id; because the local is typed, a view of another class fails
      // with ClassCastException rather than null.
      AmountView ctrlBright = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBright == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_hint;
      TextView ctrlBrightHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightHint == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas;
      FrameLayout ctrlCanvas = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvas == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_hint;
      AppCompatTextView ctrlCanvasHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasHint == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_img;
      ImageView ctrlCanvasImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasImg == null) {
        break missingId;
      }

      // Lookups run in declaration order and stop at the first miss; for example, if ctrl_chip
      // were absent, the five earlier lookups succeed, id still holds R.id.ctrl_chip at the break,
      // and nothing after it is searched.
      id = R.id.ctrl_chip;
      ConstraintLayout ctrlChip = ViewBindings.findChildViewById(rootView, id);
      if (ctrlChip == null) {
        break missingId;
      }

      id = R.id.ctrl_chip_hint;
      TextView ctrlChipHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlChipHint == null) {
        break missingId;
      }

      id = R.id.ctrl_collect;
      FrameLayout ctrlCollect = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollect == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_hint;
      AppCompatTextView ctrlCollectHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectHint == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_img;
      ImageView ctrlCollectImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectImg == null) {
        break missingId;
      }

      id = R.id.ctrl_count;
      AmountView ctrlCount = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCount == null) {
        break missingId;
      }

      id = R.id.ctrl_count_hint;
      TextView ctrlCountHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCountHint == null) {
        break missingId;
      }

      id = R.id.ctrl_custom;
      FrameLayout ctrlCustom = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustom == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_hint;
      AppCompatTextView ctrlCustomHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomHint == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_img;
      ImageView ctrlCustomImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomImg == null) {
        break missingId;
      }

      // Each id is stored into id before its lookup, which is what lets a break report exactly the
      // view that was not found.
      id = R.id.ctrl_manual;
      ImageView ctrlManual = ViewBindings.findChildViewById(rootView, id);
      if (ctrlManual == null) {
        break missingId;
      }

      id = R.id.ctrl_memo;
      TextView ctrlMemo = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemo == null) {
        break missingId;
      }

      id = R.id.ctrl_memo_iv;
      ImageView ctrlMemoIv = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemoIv == null) {
        break missingId;
      }

      id = R.id.ctrl_mode;
      FrameLayout ctrlMode = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMode == null) {
        break missingId;
      }

      id = R.id.ctrl_mode_hint;
      AppCompatTextView ctrlModeHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModeHint == null) {
        break missingId;
      }

      id = R.id.ctrl_mode_img;
      ImageView ctrlModeImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModeImg == null) {
        break missingId;
      }

      id = R.id.ctrl_modify;
      ImageView ctrlModify = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModify == null) {
        break missingId;
      }

      id = R.id.ctrl_name;
      TextView ctrlName = ViewBindings.findChildViewById(rootView, id);
      if (ctrlName == null) {
        break missingId;
      }

      id = R.id.ctrl_rate;
      ConstraintLayout ctrlRate = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRate == null) {
        break missingId;
      }

      id = R.id.ctrl_rate_hint;
      TextView ctrlRateHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRateHint == null) {
        break missingId;
      }

      id = R.id.ctrl_remote;
      TextView ctrlRemote = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRemote == null) {
        break missingId;
      }

      id = R.id.ctrl_reset;
      ImageView ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
        break missingId;
      }

      id = R.id.ctrl_rgb;
      ConstraintLayout ctrlRgb = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgb == null) {
        break missingId;
      }

      id = R.id.ctrl_rgb_hint;
      TextView ctrlRgbHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgbHint == null) {
        break missingId;
      }

      id = R.id.ctrl_speed;
      AmountView ctrlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeed == null) {
        break missingId;
      }

      id = R.id.ctrl_speed_hint;
      TextView ctrlSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSpeedHint == null) {
        break missingId;
      }

      id = R.id.ctrl_switch;
      ImageView ctrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch == null) {
        break missingId;
      }

      id = R.id.ctrl_version;
      TextView ctrlVersion = ViewBindings.findChildViewById(rootView, id);
      if (ctrlVersion == null) {
        break missingId;
      }

      // This id comes from the other module's R class, yet it sits in the same chain, so a miss
      // here is reported through the same getResourceName path as the rest.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      TextView view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      TextView view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.view5;
      TextView view5 = ViewBindings.findChildViewById(rootView, id);
      if (view5 == null) {
        break missingId;
      }

      // The fortieth and last lookup; only after it succeeds does the constructor call below run.
      id = R.id.view6;
      TextView view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // rootView is taken as a View, so a root that is not a CoordinatorLayout fails here with
      // ClassCastException, and only after all forty children were found.
      return new ActivityControlMiniV2Binding((CoordinatorLayout) rootView, ctrlBright,
          ctrlBrightHint, ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlChip, ctrlChipHint,
          ctrlCollect, ctrlCollectHint, ctrlCollectImg, ctrlCount, ctrlCountHint, ctrlCustom,
          ctrlCustomHint, ctrlCustomImg, ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode, ctrlModeHint,
          ctrlModeImg, ctrlModify, ctrlName, ctrlRate, ctrlRateHint, ctrlRemote, ctrlReset,
          ctrlRgb, ctrlRgbHint, ctrlSpeed, ctrlSpeedHint, ctrlSwitch, ctrlVersion, ivNavBack, view1,
          view2, view3, view4, view5, view6);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, and
    // itself throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps bind's @NonNull result, so callers never need
    // to null-check the binding or any of its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
