/*
 * Turns the activity_table_mini layout into one object with a typed, non-null field for each of
 * its 33 required child views. A caller either calls inflate, which inflates the layout
 * unattached, optionally adds it to a parent and hands the result to bind, or calls bind directly
 * on a view it already has. bind looks up every id under the root in a fixed order, then either
 * passes all the views to the private constructor or throws on the first id it cannot find. The
 * root must be a CoordinatorLayout, because bind casts it after every lookup succeeds.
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
 * Instances are built only by bind, so every field is final and assigned once, and each has
 * already passed a null check before the constructor runs.
 */
public final class ActivityTableMiniBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field and ctrlSpeed are the only two whose type, AmountView, comes from this app's own
   * view package; every other field uses a platform or AndroidX widget class.
   */
  @NonNull
  public final AmountView ctrlBright;

  @NonNull
  public final TextView ctrlBrightHint;

  @NonNull
  public final FrameLayout ctrlCanvas;

  /**
   * Typed as AppCompatTextView, unlike the plain TextView hints, so the element carrying this id
   * must be that class or a subclass; otherwise the typed assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  @NonNull
  public final FrameLayout ctrlCollect;

  @NonNull
  public final AppCompatTextView ctrlCollectHint;

  @NonNull
  public final ImageView ctrlCollectImg;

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

  /**
   * Typed as a ConstraintLayout container, so callers reach its children through the view itself
   * rather than through fields of this binding.
   */
  @NonNull
  public final ConstraintLayout ctrlRate;

  @NonNull
  public final TextView ctrlRateHint;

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
   * The only field whose id is looked up in another package's resources rather than in this
   * module's R.
   */
  @NonNull
  public final ImageView ivNavBack;

  /**
   * This field and view2 to view4 share the TextView type with many others, so their ids are the
   * only thing that tells them apart.
   */
  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  @NonNull
  public final TextView view3;

  @NonNull
  public final TextView view4;

  /**
   * Many parameters share a type, with 15 TextView or AppCompatTextView and 11 ImageView, so
   * swapping two of them in the bind call would still compile but wire the wrong view to a field;
   * argument order there must match this parameter list exactly.
   */
  private ActivityTableMiniBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AmountView ctrlBright, @NonNull TextView ctrlBrightHint,
      @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
      @NonNull ImageView ctrlCanvasImg, @NonNull FrameLayout ctrlCollect,
      @NonNull AppCompatTextView ctrlCollectHint, @NonNull ImageView ctrlCollectImg,
      @NonNull FrameLayout ctrlCustom, @NonNull AppCompatTextView ctrlCustomHint,
      @NonNull ImageView ctrlCustomImg, @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo,
      @NonNull ImageView ctrlMemoIv, @NonNull FrameLayout ctrlMode,
      @NonNull AppCompatTextView ctrlModeHint, @NonNull ImageView ctrlModeImg,
      @NonNull ImageView ctrlModify, @NonNull TextView ctrlName,
      @NonNull ConstraintLayout ctrlRate, @NonNull TextView ctrlRateHint,
      @NonNull ImageView ctrlReset, @NonNull ConstraintLayout ctrlRgb,
      @NonNull TextView ctrlRgbHint, @NonNull AmountView ctrlSpeed,
      @NonNull TextView ctrlSpeedHint, @NonNull ImageView ctrlSwitch,
      @NonNull TextView ctrlVersion, @NonNull ImageView ivNavBack, @NonNull TextView view1,
      @NonNull TextView view2, @NonNull TextView view3, @NonNull TextView view4) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectHint = ctrlCollectHint;
    this.ctrlCollectImg = ctrlCollectImg;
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
  }

  /**
   * Returns the same root instance on every call, the one passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater has no parent to create layout params from, so the root's own
   * layout width and height attributes are not turned into params until something adds it to a
   * container.
   */
  @NonNull
  public static ActivityTableMiniBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is used directly for addView.
   */
  @NonNull
  public static ActivityTableMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the inflater returns the layout's own root rather
    // than the parent; attaching is then done separately. The parent is still passed so that
    // layout params are generated for it.
    View root = inflater.inflate(R.layout.activity_table_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even when attached, the binding wraps the inflated root, not the parent, so getRoot never
    // returns the caller's container.
    return bind(root);
  }

  @NonNull
  public static ActivityTableMiniBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // A labeled block rather than early returns: each break jumps straight past the constructor
    // call to the error code below, and id still holds the last id tried.
    missingId: {
      // Lookups follow the field names alphabetically, and this order decides which id is reported
      // when more than one is missing. For example, if both ctrl_memo and view2 are absent, only
      // ctrl_memo appears in the message.
      id = R.id.ctrl_bright;
      // The result type comes from the declared local, so a view with this id but the wrong class
      // fails with a ClassCastException here, not through the missing-view path.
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

      // This id comes from the com.zenmevel.common resources, not this module's R. Renaming or
      // removing it there breaks this lookup even if activity_table_mini itself is unchanged.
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

      // The cast runs only after all 33 lookups succeed, so a non-CoordinatorLayout root with
      // every child present still fails, but with a ClassCastException rather than the
      // missing-view message.
      return new ActivityTableMiniBinding((CoordinatorLayout) rootView, ctrlBright, ctrlBrightHint,
          ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlCollect, ctrlCollectHint, ctrlCollectImg,
          ctrlCustom, ctrlCustomHint, ctrlCustomImg, ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode,
          ctrlModeHint, ctrlModeImg, ctrlModify, ctrlName, ctrlRate, ctrlRateHint, ctrlReset,
          ctrlRgb, ctrlRgbHint, ctrlSpeed, ctrlSpeedHint, ctrlSwitch, ctrlVersion, ivNavBack,
          view1, view2, view3, view4);
    }
    // Only the first id that fails, in the order checked above, is reported, even if several views
    // are absent. The name is the full resource name, e.g.
    // "com.evtenor.lamp_control:id/ctrl_memo".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers that want to tell a missing view
    // apart from other failures have to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
