/*
 * Binds the activity_effect layout to typed fields so activity code can reach its root and sixteen
 * child views without repeated lookups. Callers either inflate the layout resource or hand an
 * existing tree to bind, and both inflate overloads end in bind. bind resolves each required id in
 * a fixed order and only then calls the private constructor, which copies every reference into a
 * final field. If any id has no matching view, no instance is built and an exception names that
 * id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.ledeffects.EffectView;
import com.zenmevel.zoom.ZoomLayout;

/**
 * Instances cannot change after construction: every field is final and the constructor is private,
 * so bind, called directly or through inflate, is the only source of a binding.
 */
public final class ActivityEffectBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and returned by getRoot with its concrete type; bind casts the
   * root to ConstraintLayout, so a layout whose root is another class fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout effectAdd;

  @NonNull
  public final TextView effectCount;

  @NonNull
  public final Button effectExport;

  @NonNull
  public final LinearLayout effectOne;

  @NonNull
  public final ImageView effectOneEye;

  @NonNull
  public final TextView effectOneName;

  @NonNull
  public final SeekBar effectSpeed;

  @NonNull
  public final TextView effectSpeedHint;

  @NonNull
  public final ImageView effectSync;

  @NonNull
  public final LinearLayout effectTwo;

  @NonNull
  public final ImageView effectTwoEye;

  @NonNull
  public final TextView effectTwoName;

  @NonNull
  public final EffectView effectView;

  @NonNull
  public final ZoomLayout effectZoom;

  @NonNull
  public final ImageView ivNavBack;

  /**
   * A ConstraintLayout with id layout found below the root, so it is a different view from
   * rootView, because findChildViewById skips the view it is given and searches only its
   * descendants.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Parameter order matches the order bind resolves the ids; bind has already rejected nulls, so
   * nothing is checked again here.
   */
  private ActivityEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout effectAdd, @NonNull TextView effectCount, @NonNull Button effectExport,
      @NonNull LinearLayout effectOne, @NonNull ImageView effectOneEye,
      @NonNull TextView effectOneName, @NonNull SeekBar effectSpeed,
      @NonNull TextView effectSpeedHint, @NonNull ImageView effectSync,
      @NonNull LinearLayout effectTwo, @NonNull ImageView effectTwoEye,
      @NonNull TextView effectTwoName, @NonNull EffectView effectView,
      @NonNull ZoomLayout effectZoom, @NonNull ImageView ivNavBack,
      @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.effectAdd = effectAdd;
    this.effectCount = effectCount;
    this.effectExport = effectExport;
    this.effectOne = effectOne;
    this.effectOneEye = effectOneEye;
    this.effectOneName = effectOneName;
    this.effectSpeed = effectSpeed;
    this.effectSpeedHint = effectSpeedHint;
    this.effectSync = effectSync;
    this.effectTwo = effectTwo;
    this.effectTwoEye = effectTwoEye;
    this.effectTwoName = effectTwoName;
    this.effectView = effectView;
    this.effectZoom = effectZoom;
    this.ivNavBack = ivNavBack;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflater builds no layout params for the root from a parent,
   * and the root is left unattached for the caller to place.
   */
  @NonNull
  public static ActivityEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false even when attachToParent is true: parent only supplies layout
    // params here, and attaching separately keeps the returned view as the layout root instead of
    // the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_effect, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent makes this call throw NullPointerException, so a
      // parent is required whenever attaching is requested.
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so a missing id throws only after the view is
    // already in the parent.
    return bind(root);
  }

  /**
   * Accepts any existing tree whose root is a ConstraintLayout holding every listed id, and
   * returns a fully populated binding or throws, never a partial one.
   */
  @NonNull
  public static ActivityEffectBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.effect_add;
      // The lookup is generic, so its result is cast to the declared type on assignment; a view
      // with this id but a different class throws ClassCastException rather than breaking out.
      LinearLayout effectAdd = ViewBindings.findChildViewById(rootView, id);
      if (effectAdd == null) {
        break missingId;
      }

      id = R.id.effect_count;
      TextView effectCount = ViewBindings.findChildViewById(rootView, id);
      if (effectCount == null) {
        break missingId;
      }

      id = R.id.effect_export;
      Button effectExport = ViewBindings.findChildViewById(rootView, id);
      if (effectExport == null) {
        break missingId;
      }

      id = R.id.effect_one;
      LinearLayout effectOne = ViewBindings.findChildViewById(rootView, id);
      if (effectOne == null) {
        break missingId;
      }

      id = R.id.effect_one_eye;
      ImageView effectOneEye = ViewBindings.findChildViewById(rootView, id);
      if (effectOneEye == null) {
        break missingId;
      }

      id = R.id.effect_one_name;
      TextView effectOneName = ViewBindings.findChildViewById(rootView, id);
      if (effectOneName == null) {
        break missingId;
      }

      id = R.id.effect_speed;
      SeekBar effectSpeed = ViewBindings.findChildViewById(rootView, id);
      if (effectSpeed == null) {
        break missingId;
      }

      id = R.id.effect_speed_hint;
      TextView effectSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (effectSpeedHint == null) {
        break missingId;
      }

      id = R.id.effect_sync;
      ImageView effectSync = ViewBindings.findChildViewById(rootView, id);
      if (effectSync == null) {
        break missingId;
      }

      id = R.id.effect_two;
      LinearLayout effectTwo = ViewBindings.findChildViewById(rootView, id);
      if (effectTwo == null) {
        break missingId;
      }

      id = R.id.effect_two_eye;
      ImageView effectTwoEye = ViewBindings.findChildViewById(rootView, id);
      if (effectTwoEye == null) {
        break missingId;
      }

      id = R.id.effect_two_name;
      TextView effectTwoName = ViewBindings.findChildViewById(rootView, id);
      if (effectTwoName == null) {
        break missingId;
      }

      id = R.id.effect_view;
      EffectView effectView = ViewBindings.findChildViewById(rootView, id);
      if (effectView == null) {
        break missingId;
      }

      id = R.id.effect_zoom;
      ZoomLayout effectZoom = ViewBindings.findChildViewById(rootView, id);
      if (effectZoom == null) {
        break missingId;
      }

      // This id is read from a separate module's R class rather than the app's own, so the view in
      // the layout must carry that module's id.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed; the root cast happens last, so a root of
      // the wrong type is reported only after every child was found.
      return new ActivityEffectBinding((ConstraintLayout) rootView, effectAdd, effectCount,
          effectExport, effectOne, effectOneEye, effectOneName, effectSpeed, effectSpeedHint,
          effectSync, effectTwo, effectTwoEye, effectTwoName, effectView, effectZoom, ivNavBack,
          layout);
    }
    // Reached only through a break, with id still holding the id that failed. For example, if
    // effect_add is found but effect_count is missing, id is R.id.effect_count and getResourceName
    // returns its full name in package:id/effect_count form.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the missing view; an id unknown to these resources would
    // already have thrown Resources.NotFoundException from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
