/*
 * Exposes the views of R.layout.activity_table_q1 as typed final fields, so callers reach them
 * without repeated id lookups. Both inflate overloads build the layout and pass its root to bind.
 * bind resolves 32 views by id in a fixed order, stops at the first one it cannot find, and throws
 * a NullPointerException that names it. bind casts the root to CoordinatorLayout, so the layout's
 * root element must be one. A binding is immutable once built, and getRoot returns the same root
 * view each time.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class ActivityTableQ1Binding implements ViewBinding {
  /**
   * Private and reached only through getRoot; its static type follows from the CoordinatorLayout
   * cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field's type must match the class of the element with that id in the layout.
   * findChildViewById is generic, so a mismatch, such as a plain TextView under ctrl_bright,
   * surfaces as a ClassCastException in bind rather than as a missing-view error.
   */
  @NonNull
  public final AmountView ctrlBright;

  @NonNull
  public final TextView ctrlBrightHint;

  @NonNull
  public final FrameLayout ctrlCanvas;

  /**
   * Declared as AppCompatTextView, unlike the plain TextView of ctrlBrightHint, so the element
   * with id ctrl_canvas_hint must be an AppCompatTextView or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  @NonNull
  public final LinearLayout ctrlCanvasLl;

  @NonNull
  public final FrameLayout ctrlCollect;

  @NonNull
  public final AppCompatTextView ctrlCollectHint;

  @NonNull
  public final ImageView ctrlCollectImg;

  @NonNull
  public final LinearLayout ctrlCollectLl;

  @NonNull
  public final FrameLayout ctrlCustom;

  @NonNull
  public final AppCompatTextView ctrlCustomHint;

  @NonNull
  public final ImageView ctrlCustomImg;

  @NonNull
  public final AmountView ctrlDuration;

  @NonNull
  public final TextView ctrlDurationHint;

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
  public final ImageView ctrlReset;

  @NonNull
  public final AmountView ctrlSpeed;

  @NonNull
  public final TextView ctrlSpeedHint;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final TextView ctrlVersion;

  /**
   * Bound through an id from the common module's R, as noted in bind; the layout must still
   * contain an element with that id below the root.
   */
  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  @NonNull
  public final TextView view3;

  /**
   * Private, so bind is the only way to build a binding and every field is non-null by
   * construction. Many parameters share a type, so reordering them here without matching the call
   * in bind still compiles but wires views to the wrong fields.
   */
  private ActivityTableQ1Binding(@NonNull CoordinatorLayout rootView,
      @NonNull AmountView ctrlBright, @NonNull TextView ctrlBrightHint,
      @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
      @NonNull ImageView ctrlCanvasImg, @NonNull LinearLayout ctrlCanvasLl,
      @NonNull FrameLayout ctrlCollect, @NonNull AppCompatTextView ctrlCollectHint,
      @NonNull ImageView ctrlCollectImg, @NonNull LinearLayout ctrlCollectLl,
      @NonNull FrameLayout ctrlCustom, @NonNull AppCompatTextView ctrlCustomHint,
      @NonNull ImageView ctrlCustomImg, @NonNull AmountView ctrlDuration,
      @NonNull TextView ctrlDurationHint, @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo,
      @NonNull ImageView ctrlMemoIv, @NonNull FrameLayout ctrlMode,
      @NonNull AppCompatTextView ctrlModeHint, @NonNull ImageView ctrlModeImg,
      @NonNull ImageView ctrlModify, @NonNull TextView ctrlName, @NonNull ImageView ctrlReset,
      @NonNull AmountView ctrlSpeed, @NonNull TextView ctrlSpeedHint, @NonNull ImageView ctrlSwitch,
      @NonNull TextView ctrlVersion, @NonNull ImageView ivNavBack, @NonNull TextView view1,
      @NonNull TextView view2, @NonNull TextView view3) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlCanvasLl = ctrlCanvasLl;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectHint = ctrlCollectHint;
    this.ctrlCollectImg = ctrlCollectImg;
    this.ctrlCollectLl = ctrlCollectLl;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomHint = ctrlCustomHint;
    this.ctrlCustomImg = ctrlCustomImg;
    this.ctrlDuration = ctrlDuration;
    this.ctrlDurationHint = ctrlDurationHint;
    this.ctrlManual = ctrlManual;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoIv = ctrlMemoIv;
    this.ctrlMode = ctrlMode;
    this.ctrlModeHint = ctrlModeHint;
    this.ctrlModeImg = ctrlModeImg;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlReset = ctrlReset;
    this.ctrlSpeed = ctrlSpeed;
    this.ctrlSpeedHint = ctrlSpeedHint;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlVersion = ctrlVersion;
    this.ivNavBack = ivNavBack;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  /**
   * Returns the root handed to bind, which for the inflate overloads is the freshly inflated
   * layout root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach; with a null parent LayoutInflater creates no layout
   * params for the root, so the root element's layout_ attributes are dropped.
   */
  @NonNull
  public static ActivityTableQ1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, since parent.addView is called on it
   * directly. The inflater always receives false for attaching, so parent only supplies layout
   * params. The root is added afterwards by addView and only then bound, so a bind failure leaves
   * the root already added to parent.
   */
  @NonNull
  public static ActivityTableQ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_table_q1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root, including one inflated elsewhere. ViewBindings.findChildViewById searches
   * the descendants of rootView, so an id on the root itself is not matched. Lookups run in the
   * order written, and the first null ends the block.
   */
  @NonNull
  public static ActivityTableQ1Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each lookup stores its id before searching. Example: if ctrl_canvas is absent, ctrl_bright
      // and ctrl_bright_hint are found, then id is set to R.id.ctrl_canvas and that lookup returns
      // null. The break leaves id at that value, and the exception names ctrl_canvas. Later ids
      // are never checked, so only the first missing view is reported.
      id = R.id.ctrl_bright;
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

      id = R.id.ctrl_canvas_ll;
      LinearLayout ctrlCanvasLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasLl == null) {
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

      id = R.id.ctrl_collect_ll;
      LinearLayout ctrlCollectLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectLl == null) {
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

      id = R.id.ctrl_duration;
      AmountView ctrlDuration = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDuration == null) {
        break missingId;
      }

      id = R.id.ctrl_duration_hint;
      TextView ctrlDurationHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDurationHint == null) {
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

      id = R.id.ctrl_reset;
      ImageView ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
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

      // This id is taken from com.zenmevel.common.R rather than this module's R. Renaming or
      // removing it there breaks this lookup, not the local layout.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      // view1, view2 and view3 use this module's ids, and each element must be a TextView or
      // subclass for the assignments to succeed.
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

      // Reached only when all 32 lookups returned non-null. The cast throws ClassCastException if
      // the root is not a CoordinatorLayout, which is a different failure from the missing-view
      // exception below.
      return new ActivityTableQ1Binding((CoordinatorLayout) rootView, ctrlBright, ctrlBrightHint,
          ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlCanvasLl, ctrlCollect, ctrlCollectHint,
          ctrlCollectImg, ctrlCollectLl, ctrlCustom, ctrlCustomHint, ctrlCustomImg, ctrlDuration,
          ctrlDurationHint, ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg,
          ctrlModify, ctrlName, ctrlReset, ctrlSpeed, ctrlSpeedHint, ctrlSwitch, ctrlVersion,
          ivNavBack, view1, view2, view3);
    }
    // Turns the numeric id into its full resource name, such as
    // "com.evtenor.lamp_control:id/ctrl_bright", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Runs only after a break, so id is always one that was just looked up and returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
