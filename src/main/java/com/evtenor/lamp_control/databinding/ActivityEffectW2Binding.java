/*
 * Binds the activity_effect_w2 layout, with a ConstraintLayout root and sixteen child views, to
 * typed public fields. inflate builds the tree from the layout resource and forwards it to bind,
 * while bind also serves trees that already exist. bind looks the ids up one at a time, stops at
 * the first one that is absent, and either constructs the binding from all sixteen views or throws
 * with that id's resource name. After construction the binding holds only final references and has
 * no other state.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Only bind creates instances, because the constructor is private, and each field is assigned once
 * there and never reassigned.
 */
public final class ActivityEffectW2Binding implements ViewBinding {
  /**
   * Kept private so callers reach the root through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView effectBack;

  @NonNull
  public final ImageView effectBackArrow;

  @NonNull
  public final TextView effectBackHint;

  @NonNull
  public final LinearLayout effectBackLl;

  @NonNull
  public final TextView effectBlend;

  @NonNull
  public final LinearLayout effectBlendLl;

  @NonNull
  public final LinearLayout effectBottom;

  /**
   * Uses the same effect_export id as ActivityEffectBinding; ids are shared across layouts, so
   * each binding finds it only inside the tree it was bound to.
   */
  @NonNull
  public final Button effectExport;

  @NonNull
  public final TextView effectFront;

  @NonNull
  public final ImageView effectFrontArrow;

  @NonNull
  public final TextView effectFrontHint;

  @NonNull
  public final LinearLayout effectFrontLl;

  @NonNull
  public final LinearLayout effectParam;

  @NonNull
  public final TextView effectPreview;

  /**
   * effect_view and effect_zoom are also shared with ActivityEffectBinding and must hold these
   * same view classes in both layouts, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final EffectView effectView;

  @NonNull
  public final ZoomLayout effectZoom;

  /**
   * Receives the views in lookup order; nulls are ruled out before this point, so the constructor
   * only stores them.
   */
  private ActivityEffectW2Binding(@NonNull ConstraintLayout rootView, @NonNull TextView effectBack,
      @NonNull ImageView effectBackArrow, @NonNull TextView effectBackHint,
      @NonNull LinearLayout effectBackLl, @NonNull TextView effectBlend,
      @NonNull LinearLayout effectBlendLl, @NonNull LinearLayout effectBottom,
      @NonNull Button effectExport, @NonNull TextView effectFront,
      @NonNull ImageView effectFrontArrow, @NonNull TextView effectFrontHint,
      @NonNull LinearLayout effectFrontLl, @NonNull LinearLayout effectParam,
      @NonNull TextView effectPreview, @NonNull EffectView effectView,
      @NonNull ZoomLayout effectZoom) {
    this.rootView = rootView;
    this.effectBack = effectBack;
    this.effectBackArrow = effectBackArrow;
    this.effectBackHint = effectBackHint;
    this.effectBackLl = effectBackLl;
    this.effectBlend = effectBlend;
    this.effectBlendLl = effectBlendLl;
    this.effectBottom = effectBottom;
    this.effectExport = effectExport;
    this.effectFront = effectFront;
    this.effectFrontArrow = effectFrontArrow;
    this.effectFrontHint = effectFrontHint;
    this.effectFrontLl = effectFrontLl;
    this.effectParam = effectParam;
    this.effectPreview = effectPreview;
    this.effectView = effectView;
    this.effectZoom = effectZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout params are not resolved against any container
   * and the root stays detached.
   */
  @NonNull
  public static ActivityEffectW2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEffectW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent is used only for layout params, so the returned view is
    // the layout root that bind casts, not the parent.
    View root = inflater.inflate(R.layout.activity_effect_w2, parent, false);
    if (attachToParent) {
      // Requesting attachment with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    // If bind throws, the root has already been added to parent when attachToParent is true.
    return bind(root);
  }

  /**
   * Succeeds only if the root is a ConstraintLayout and all sixteen ids resolve below it; the root
   * itself is not searched.
   */
  @NonNull
  public static ActivityEffectW2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.effect_back;
      // The returned view is cast to TextView on assignment, so a matching id on a view of another
      // class throws ClassCastException instead of breaking out.
      TextView effectBack = ViewBindings.findChildViewById(rootView, id);
      if (effectBack == null) {
        break missingId;
      }

      id = R.id.effect_back_arrow;
      ImageView effectBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (effectBackArrow == null) {
        break missingId;
      }

      id = R.id.effect_back_hint;
      TextView effectBackHint = ViewBindings.findChildViewById(rootView, id);
      if (effectBackHint == null) {
        break missingId;
      }

      id = R.id.effect_back_ll;
      LinearLayout effectBackLl = ViewBindings.findChildViewById(rootView, id);
      if (effectBackLl == null) {
        break missingId;
      }

      id = R.id.effect_blend;
      TextView effectBlend = ViewBindings.findChildViewById(rootView, id);
      if (effectBlend == null) {
        break missingId;
      }

      id = R.id.effect_blend_ll;
      LinearLayout effectBlendLl = ViewBindings.findChildViewById(rootView, id);
      if (effectBlendLl == null) {
        break missingId;
      }

      id = R.id.effect_bottom;
      LinearLayout effectBottom = ViewBindings.findChildViewById(rootView, id);
      if (effectBottom == null) {
        break missingId;
      }

      id = R.id.effect_export;
      Button effectExport = ViewBindings.findChildViewById(rootView, id);
      if (effectExport == null) {
        break missingId;
      }

      id = R.id.effect_front;
      TextView effectFront = ViewBindings.findChildViewById(rootView, id);
      if (effectFront == null) {
        break missingId;
      }

      id = R.id.effect_front_arrow;
      ImageView effectFrontArrow = ViewBindings.findChildViewById(rootView, id);
      if (effectFrontArrow == null) {
        break missingId;
      }

      id = R.id.effect_front_hint;
      TextView effectFrontHint = ViewBindings.findChildViewById(rootView, id);
      if (effectFrontHint == null) {
        break missingId;
      }

      id = R.id.effect_front_ll;
      LinearLayout effectFrontLl = ViewBindings.findChildViewById(rootView, id);
      if (effectFrontLl == null) {
        break missingId;
      }

      id = R.id.effect_param;
      LinearLayout effectParam = ViewBindings.findChildViewById(rootView, id);
      if (effectParam == null) {
        break missingId;
      }

      id = R.id.effect_preview;
      TextView effectPreview = ViewBindings.findChildViewById(rootView, id);
      if (effectPreview == null) {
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

      // Runs only after the last lookup succeeds; the cast of rootView to ConstraintLayout is done
      // here, after every child was found.
      return new ActivityEffectW2Binding((ConstraintLayout) rootView, effectBack, effectBackArrow,
          effectBackHint, effectBackLl, effectBlend, effectBlendLl, effectBottom, effectExport,
          effectFront, effectFrontArrow, effectFrontHint, effectFrontLl, effectParam, effectPreview,
          effectView, effectZoom);
    }
    // id still holds the failed lookup. Example: if the first eleven views resolve but
    // effect_front_ll is missing, id is R.id.effect_front_ll and getResourceName returns it in
    // package:id/effect_front_ll form.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that resource name; a NullPointerException signals the
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
