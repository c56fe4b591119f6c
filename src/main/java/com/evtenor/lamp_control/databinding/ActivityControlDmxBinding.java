/*
 * Gives typed access to the views in the activity_control_dmx layout, so callers read fields
 * instead of calling findViewById. A caller starts with inflate, which inflates the layout and
 * hands its root to bind. bind looks up each required ID in a fixed order beneath that root. It
 * builds the object only when every lookup succeeds, and throws on the first ID it cannot find.
 * After that, the fields and the root from getRoot point at the same view tree for as long as the
 * object lives, and nothing here reassigns them.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Every field is final and set once by the private constructor, and bind is the only place that
 * constructor is called. A successfully built instance therefore never holds a null view, which
 * lets callers use the fields without null checks.
 */
public final class ActivityControlDmxBinding implements ViewBinding {
  /**
   * Private, because callers reach the root through getRoot, which returns it typed as
   * CoordinatorLayout rather than as a plain View.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as the app's own AmountView class, like ctrlCount and ctrlSpeed, so callers can use that
   * class's own methods without casting.
   */
  @NonNull
  public final AmountView ctrlBright;

  @NonNull
  public final TextView ctrlBrightHint;

  /**
   * Like ctrlCollect, ctrlCustom and ctrlMode, this FrameLayout sits beside an AppCompatTextView
   * ending in Hint and an ImageView ending in Img that share its prefix. All three are bound
   * separately and must each exist under the root.
   */
  @NonNull
  public final FrameLayout ctrlCanvas;

  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  /**
   * Like ctrlCoding, ctrlGamma, ctrlRgbw, ctrlType and ctrlWhite, this ConstraintLayout has a
   * TextView field with the same prefix and a Hint suffix. Both are required views.
   */
  @NonNull
  public final ConstraintLayout ctrlChip;

  @NonNull
  public final TextView ctrlChipHint;

  @NonNull
  public final ConstraintLayout ctrlCoding;

  @NonNull
  public final TextView ctrlCodingHint;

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
  public final ConstraintLayout ctrlGamma;

  @NonNull
  public final TextView ctrlGammaHint;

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
  public final TextView ctrlRemote;

  @NonNull
  public final ImageView ctrlReset;

  @NonNull
  public final ConstraintLayout ctrlRgbw;

  @NonNull
  public final TextView ctrlRgbwHint;

  @NonNull
  public final AmountView ctrlSpeed;

  @NonNull
  public final TextView ctrlSpeedHint;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final ConstraintLayout ctrlType;

  @NonNull
  public final TextView ctrlTypeHint;

  @NonNull
  public final TextView ctrlVersion;

  @NonNull
  public final ConstraintLayout ctrlWhite;

  @NonNull
  public final TextView ctrlWhiteHint;

  /**
   * This field's ID comes from a different R class than the rest, but bind still requires it to be
   * found beneath this layout's root.
   */
  @NonNull
  public final ImageView ivNavBack;

  /**
   * view1 through view9 are required TextViews like any other field. A missing one fails bind just
   * as a missing ctrl_ view would.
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

  @NonNull
  public final TextView view7;

  @NonNull
  public final TextView view8;

  @NonNull
  public final TextView view9;

  /**
   * The last view bind looks up, so it is the last one that can trigger the missing-view error.
   */
  @NonNull
  public final LinearLayout whiteAndGamma;

  /**
   * Private so that only bind can build an instance, and only after it has checked every view. The
   * parameters follow the order of the fields. This constructor adds no null checks of its own and
   * relies on bind having rejected missing views first.
   */
  private ActivityControlDmxBinding(@NonNull CoordinatorLayout rootView, @NonNull AmountView ctrlBright,
      @NonNull TextView ctrlBrightHint, @NonNull FrameLayout ctrlCanvas,
      @NonNull AppCompatTextView ctrlCanvasHint, @NonNull ImageView ctrlCanvasImg,
      @NonNull ConstraintLayout ctrlChip, @NonNull TextView ctrlChipHint,
      @NonNull ConstraintLayout ctrlCoding, @NonNull TextView ctrlCodingHint,
      @NonNull FrameLayout ctrlCollect, @NonNull AppCompatTextView ctrlCollectHint,
      @NonNull ImageView ctrlCollectImg, @NonNull AmountView ctrlCount,
      @NonNull TextView ctrlCountHint, @NonNull FrameLayout ctrlCustom,
      @NonNull AppCompatTextView ctrlCustomHint, @NonNull ImageView ctrlCustomImg,
      @NonNull ConstraintLayout ctrlGamma, @NonNull TextView ctrlGammaHint,
      @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo, @NonNull ImageView ctrlMemoIv,
      @NonNull FrameLayout ctrlMode, @NonNull AppCompatTextView ctrlModeHint,
      @NonNull ImageView ctrlModeImg, @NonNull ImageView ctrlModify, @NonNull TextView ctrlName,
      @NonNull TextView ctrlRemote, @NonNull ImageView ctrlReset, @NonNull ConstraintLayout ctrlRgbw,
      @NonNull TextView ctrlRgbwHint, @NonNull AmountView ctrlSpeed, @NonNull TextView ctrlSpeedHint,
      @NonNull ImageView ctrlSwitch, @NonNull ConstraintLayout ctrlType,
      @NonNull TextView ctrlTypeHint, @NonNull TextView ctrlVersion,
      @NonNull ConstraintLayout ctrlWhite, @NonNull TextView ctrlWhiteHint,
      @NonNull ImageView ivNavBack, @NonNull TextView view1, @NonNull TextView view2,
      @NonNull TextView view3, @NonNull TextView view4, @NonNull TextView view5,
      @NonNull TextView view6, @NonNull TextView view7, @NonNull TextView view8,
      @NonNull TextView view9, @NonNull LinearLayout whiteAndGamma) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlChip = ctrlChip;
    this.ctrlChipHint = ctrlChipHint;
    this.ctrlCoding = ctrlCoding;
    this.ctrlCodingHint = ctrlCodingHint;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectHint = ctrlCollectHint;
    this.ctrlCollectImg = ctrlCollectImg;
    this.ctrlCount = ctrlCount;
    this.ctrlCountHint = ctrlCountHint;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomHint = ctrlCustomHint;
    this.ctrlCustomImg = ctrlCustomImg;
    this.ctrlGamma = ctrlGamma;
    this.ctrlGammaHint = ctrlGammaHint;
    this.ctrlManual = ctrlManual;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoIv = ctrlMemoIv;
    this.ctrlMode = ctrlMode;
    this.ctrlModeHint = ctrlModeHint;
    this.ctrlModeImg = ctrlModeImg;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlRemote = ctrlRemote;
    this.ctrlReset = ctrlReset;
    this.ctrlRgbw = ctrlRgbw;
    this.ctrlRgbwHint = ctrlRgbwHint;
    this.ctrlSpeed = ctrlSpeed;
    this.ctrlSpeedHint = ctrlSpeedHint;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlType = ctrlType;
    this.ctrlTypeHint = ctrlTypeHint;
    this.ctrlVersion = ctrlVersion;
    this.ctrlWhite = ctrlWhite;
    this.ctrlWhiteHint = ctrlWhiteHint;
    this.ivNavBack = ivNavBack;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
    this.whiteAndGamma = whiteAndGamma;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same view instance that bind received, so it is the view tree the public fields
    // were looked up in.
    return rootView;
  }

  @NonNull
  public static ActivityControlDmxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_ attributes have no parent to build LayoutParams
    // against. This form suits a caller that passes getRoot to an activity's setContentView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because it is used directly in addView.
   * When attachToParent is false, parent only supplies LayoutParams for the inflated root.
   */
  @NonNull
  public static ActivityControlDmxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false makes inflate return the layout's own root rather
    // than parent. bind needs that root, because it searches beneath it and casts it to
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_control_dmx, parent, false);
    if (attachToParent) {
      // Attaching by hand has the same effect as inflating with attachToRoot set to true, while
      // keeping the layout root as the object that is bound.
      parent.addView(root);
    }
    // The result of bind is returned whether or not the view was attached, so both inflate paths
    // yield the same kind of binding.
    return bind(root);
  }

  /**
   * Takes a view that was already inflated. It must be a CoordinatorLayout that contains every
   * required ID beneath it, otherwise this method throws instead of returning. It can bind the
   * same root more than once, and each call returns a new object over the same views.
   */
  @NonNull
  public static ActivityControlDmxBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and updated before each lookup, so after a break it still
    // holds the ID that failed. The error path after the block uses it to name that view.
    int id;
    // A break from this block skips the return and goes to the error path. Lookups run top to
    // bottom, so only the first missing view is reported. For example, if ctrl_bright is found but
    // ctrl_bright_hint is not, id holds R.id.ctrl_bright_hint when the break runs.
    missingId: {
      id = R.id.ctrl_bright;
      // The result type is taken from the variable being assigned. A view that has this ID but is
      // of another class fails with a ClassCastException at this line, not with the missing-view
      // error.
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

      id = R.id.ctrl_coding;
      ConstraintLayout ctrlCoding = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCoding == null) {
        break missingId;
      }

      id = R.id.ctrl_coding_hint;
      TextView ctrlCodingHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCodingHint == null) {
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

      id = R.id.ctrl_gamma;
      ConstraintLayout ctrlGamma = ViewBindings.findChildViewById(rootView, id);
      if (ctrlGamma == null) {
        break missingId;
      }

      id = R.id.ctrl_gamma_hint;
      TextView ctrlGammaHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlGammaHint == null) {
        break missingId;
      }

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

      id = R.id.ctrl_rgbw;
      ConstraintLayout ctrlRgbw = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgbw == null) {
        break missingId;
      }

      id = R.id.ctrl_rgbw_hint;
      TextView ctrlRgbwHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlRgbwHint == null) {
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

      id = R.id.ctrl_type;
      ConstraintLayout ctrlType = ViewBindings.findChildViewById(rootView, id);
      if (ctrlType == null) {
        break missingId;
      }

      id = R.id.ctrl_type_hint;
      TextView ctrlTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTypeHint == null) {
        break missingId;
      }

      id = R.id.ctrl_version;
      TextView ctrlVersion = ViewBindings.findChildViewById(rootView, id);
      if (ctrlVersion == null) {
        break missingId;
      }

      id = R.id.ctrl_white;
      ConstraintLayout ctrlWhite = ViewBindings.findChildViewById(rootView, id);
      if (ctrlWhite == null) {
        break missingId;
      }

      id = R.id.ctrl_white_hint;
      TextView ctrlWhiteHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlWhiteHint == null) {
        break missingId;
      }

      // The lookup still searches beneath rootView, even though the ID belongs to a different R
      // class.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      // view1 to view9 are checked in numeric order. If more than one is missing, the lowest
      // number is the one reported.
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

      id = R.id.view6;
      TextView view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      id = R.id.view7;
      TextView view7 = ViewBindings.findChildViewById(rootView, id);
      if (view7 == null) {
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

      // Once this check passes, every required view has been found and the constructor is about to
      // run.
      id = R.id.white_and_gamma;
      LinearLayout whiteAndGamma = ViewBindings.findChildViewById(rootView, id);
      if (whiteAndGamma == null) {
        break missingId;
      }

      // The cast runs only after all lookups have succeeded. A root that is not a
      // CoordinatorLayout therefore fails here with a ClassCastException, even when every ID was
      // present.
      return new ActivityControlDmxBinding((CoordinatorLayout) rootView, ctrlBright, ctrlBrightHint,
          ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlChip, ctrlChipHint, ctrlCoding,
          ctrlCodingHint, ctrlCollect, ctrlCollectHint, ctrlCollectImg, ctrlCount, ctrlCountHint,
          ctrlCustom, ctrlCustomHint, ctrlCustomImg, ctrlGamma, ctrlGammaHint, ctrlManual, ctrlMemo,
          ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg, ctrlModify, ctrlName, ctrlRemote,
          ctrlReset, ctrlRgbw, ctrlRgbwHint, ctrlSpeed, ctrlSpeedHint, ctrlSwitch, ctrlType,
          ctrlTypeHint, ctrlVersion, ctrlWhite, ctrlWhiteHint, ivNavBack, view1, view2, view3,
          view4, view5, view6, view7, view8, view9, whiteAndGamma);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a missing
    // ctrl_bright would be reported as "com.evtenor.lamp_control:id/ctrl_bright".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, with id set to the first view that was not found. Throwing
    // instead of returning null means neither bind nor inflate ever hands back a half-built
    // object. The exception is unchecked, so it reaches callers of either inflate method without
    // being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
