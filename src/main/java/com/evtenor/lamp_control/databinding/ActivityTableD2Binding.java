/*
 * Binds the views of the activity_table_d2 layout to typed fields, so callers can reach them
 * without looking up ids again and again. Callers get an instance from inflate, which builds the
 * layout and passes its root to bind, or they call bind directly on a root they already have. bind
 * looks up each required view by id under the root, in the same order as the fields, and calls the
 * constructor only once every lookup has succeeded. The private constructor only stores the views,
 * and getRoot hands back the root CoordinatorLayout for placing on screen.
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
 * Instances come only from bind, and only after every view is found, so no public field is ever
 * null. The fields are final and set once, so a binding keeps pointing at the views it was bound
 * to even if the tree is changed later.
 */
public final class ActivityTableD2Binding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as CoordinatorLayout; bind
   * casts the root to that type before storing it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind assigns the view found under ctrl_bright to an AmountView variable, so the layout must
   * declare that id on an AmountView or a subclass, or bind fails with a ClassCastException
   * instead of the missing-view exception.
   */
  @NonNull
  public final AmountView ctrlBright;

  @NonNull
  public final ConstraintLayout ctrlBrightCl;

  @NonNull
  public final TextView ctrlBrightHint;

  @NonNull
  public final FrameLayout ctrlCanvas;

  /**
   * Unlike the TextView-typed hints, this field and the other AppCompatTextView hints need the
   * layout to supply AppCompatTextView instances under their ids, or the cast in bind fails.
   */
  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  @NonNull
  public final LinearLayout ctrlCanvasLl;

  @NonNull
  public final FrameLayout ctrlCard;

  @NonNull
  public final AppCompatTextView ctrlCardHint;

  @NonNull
  public final ImageView ctrlCardImg;

  @NonNull
  public final ConstraintLayout ctrlChip;

  @NonNull
  public final TextView ctrlChipHint;

  @NonNull
  public final FrameLayout ctrlCustom;

  @NonNull
  public final AppCompatTextView ctrlCustomHint;

  @NonNull
  public final ImageView ctrlCustomImg;

  @NonNull
  public final LinearLayout ctrlCustomLl;

  @NonNull
  public final ConstraintLayout ctrlLamp;

  @NonNull
  public final TextView ctrlLampHint;

  @NonNull
  public final ImageView ctrlLampImg;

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
  public final ImageView ctrlReset;

  @NonNull
  public final ConstraintLayout ctrlRgb;

  @NonNull
  public final TextView ctrlRgbHint;

  /**
   * The second AmountView field; the same type rule as ctrlBright applies to the ctrl_speed id.
   */
  @NonNull
  public final AmountView ctrlSpeed;

  @NonNull
  public final TextView ctrlSpeedHint;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final TextView ctrlVersion;

  /**
   * Its id is taken from com.zenmevel.common.R, not this package's R, so the layout must contain a
   * view carrying that package's iv_nav_back id.
   */
  @NonNull
  public final ImageView ivNavBack;

  /**
   * view1 through view6 are each plain TextView fields, each resolved by its own id from view1 to
   * view6.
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
   * Only bind calls this, passing the views in the same order as the parameters. Many parameters
   * share a type, so swapping two of them would still compile but would put views in the wrong
   * fields.
   */
  private ActivityTableD2Binding(@NonNull CoordinatorLayout rootView, @NonNull AmountView ctrlBright,
      @NonNull ConstraintLayout ctrlBrightCl, @NonNull TextView ctrlBrightHint,
      @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
      @NonNull ImageView ctrlCanvasImg, @NonNull LinearLayout ctrlCanvasLl,
      @NonNull FrameLayout ctrlCard, @NonNull AppCompatTextView ctrlCardHint,
      @NonNull ImageView ctrlCardImg, @NonNull ConstraintLayout ctrlChip,
      @NonNull TextView ctrlChipHint, @NonNull FrameLayout ctrlCustom,
      @NonNull AppCompatTextView ctrlCustomHint, @NonNull ImageView ctrlCustomImg,
      @NonNull LinearLayout ctrlCustomLl, @NonNull ConstraintLayout ctrlLamp,
      @NonNull TextView ctrlLampHint, @NonNull ImageView ctrlLampImg,
      @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo, @NonNull ImageView ctrlMemoIv,
      @NonNull FrameLayout ctrlMode, @NonNull AppCompatTextView ctrlModeHint,
      @NonNull ImageView ctrlModeImg, @NonNull ImageView ctrlModify, @NonNull TextView ctrlName,
      @NonNull ConstraintLayout ctrlRate, @NonNull TextView ctrlRateHint,
      @NonNull ImageView ctrlReset, @NonNull ConstraintLayout ctrlRgb,
      @NonNull TextView ctrlRgbHint, @NonNull AmountView ctrlSpeed, @NonNull TextView ctrlSpeedHint,
      @NonNull ImageView ctrlSwitch, @NonNull TextView ctrlVersion, @NonNull ImageView ivNavBack,
      @NonNull TextView view1, @NonNull TextView view2, @NonNull TextView view3,
      @NonNull TextView view4, @NonNull TextView view5, @NonNull TextView view6) {
    this.rootView = rootView;
    this.ctrlBright = ctrlBright;
    this.ctrlBrightCl = ctrlBrightCl;
    this.ctrlBrightHint = ctrlBrightHint;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlCanvasLl = ctrlCanvasLl;
    this.ctrlCard = ctrlCard;
    this.ctrlCardHint = ctrlCardHint;
    this.ctrlCardImg = ctrlCardImg;
    this.ctrlChip = ctrlChip;
    this.ctrlChipHint = ctrlChipHint;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomHint = ctrlCustomHint;
    this.ctrlCustomImg = ctrlCustomImg;
    this.ctrlCustomLl = ctrlCustomLl;
    this.ctrlLamp = ctrlLamp;
    this.ctrlLampHint = ctrlLampHint;
    this.ctrlLampImg = ctrlLampImg;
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
    this.view5 = view5;
    this.view6 = view6;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableD2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so layout_*
    // attributes on the layout's root are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableD2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. With false, inflate returns the layout's own
    // root rather than the parent, and bind needs that root. The parent, when given, is still used
    // to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_table_d2, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to the parent before bind runs, so if a view is missing the exception is
    // thrown with the root already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityTableD2Binding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the exception names the missing one.
    int id;
    // The labeled block splits success from failure. Every break jumps past the return to the code
    // that throws, and the only normal way out of the block is the return after the last lookup.
    missingId: {
      id = R.id.ctrl_bright;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id. Its result is cast to the declared variable type, so a view of the wrong class throws
      // a ClassCastException here instead of breaking out.
      AmountView ctrlBright = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBright == null) {
        break missingId;
      }

      id = R.id.ctrl_bright_cl;
      ConstraintLayout ctrlBrightCl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBrightCl == null) {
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

      id = R.id.ctrl_card;
      FrameLayout ctrlCard = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCard == null) {
        break missingId;
      }

      id = R.id.ctrl_card_hint;
      AppCompatTextView ctrlCardHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCardHint == null) {
        break missingId;
      }

      id = R.id.ctrl_card_img;
      ImageView ctrlCardImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCardImg == null) {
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

      id = R.id.ctrl_custom_ll;
      LinearLayout ctrlCustomLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomLl == null) {
        break missingId;
      }

      id = R.id.ctrl_lamp;
      ConstraintLayout ctrlLamp = ViewBindings.findChildViewById(rootView, id);
      if (ctrlLamp == null) {
        break missingId;
      }

      id = R.id.ctrl_lamp_hint;
      TextView ctrlLampHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlLampHint == null) {
        break missingId;
      }

      id = R.id.ctrl_lamp_img;
      ImageView ctrlLampImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlLampImg == null) {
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

      // This id comes from a different R class, but it is still searched for under the same
      // rootView, so that view must be part of this inflated tree.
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

      id = R.id.view6;
      TextView view6 = ViewBindings.findChildViewById(rootView, id);
      if (view6 == null) {
        break missingId;
      }

      // rootView is cast only after every lookup has succeeded. If the layout's root is not a
      // CoordinatorLayout, a ClassCastException is thrown here even though every child was found.
      return new ActivityTableD2Binding((CoordinatorLayout) rootView, ctrlBright, ctrlBrightCl,
          ctrlBrightHint, ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlCanvasLl, ctrlCard,
          ctrlCardHint, ctrlCardImg, ctrlChip, ctrlChipHint, ctrlCustom, ctrlCustomHint,
          ctrlCustomImg, ctrlCustomLl, ctrlLamp, ctrlLampHint, ctrlLampImg, ctrlManual, ctrlMemo,
          ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg, ctrlModify, ctrlName, ctrlRate,
          ctrlRateHint, ctrlReset, ctrlRgb, ctrlRgbHint, ctrlSpeed, ctrlSpeedHint, ctrlSwitch,
          ctrlVersion, ivNavBack, view1, view2, view3, view4, view5, view6);
    }
    // Reached only through a break. id still holds the id that failed, because each lookup sets it
    // before searching. getResourceName turns it into a full name of the form package:id/entry;
    // for example, a missing ctrl_canvas gives a name ending in id/ctrl_canvas.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that full name, so the logged error shows which
    // layout id must be restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
