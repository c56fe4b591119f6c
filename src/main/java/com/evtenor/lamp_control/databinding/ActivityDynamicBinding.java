/*
 * Binds the activity_dynamic layout, whose root is a ConstraintLayout, to ten child views. These
 * include an EffectView, a ZoomLayout and a back ImageView whose id belongs to another library's R
 * class. inflate builds the tree and passes its root to bind. bind looks each id up in declaration
 * order and builds the binding only when all are found. Otherwise it throws, naming the first
 * missing id, so no field of a returned binding is null.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class ActivityDynamicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gifExport;

  @NonNull
  public final TextView gifFile;

  @NonNull
  public final FrameLayout gifFileFl;

  @NonNull
  public final SeekBar gifSpeed;

  @NonNull
  public final TextView gifSpeedHint;

  @NonNull
  public final ImageView gifSync;

  @NonNull
  public final EffectView gifView;

  @NonNull
  public final ZoomLayout gifZoom;

  @NonNull
  public final ImageView ivNavBack;

  /**
   * Holds the ConstraintLayout found under R.id.layout; unlike the other fields, its name does not
   * follow its id.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  private ActivityDynamicBinding(@NonNull ConstraintLayout rootView, @NonNull Button gifExport,
      @NonNull TextView gifFile, @NonNull FrameLayout gifFileFl, @NonNull SeekBar gifSpeed,
      @NonNull TextView gifSpeedHint, @NonNull ImageView gifSync, @NonNull EffectView gifView,
      @NonNull ZoomLayout gifZoom, @NonNull ImageView ivNavBack,
      @NonNull ConstraintLayout layout2) {
    this.rootView = rootView;
    this.gifExport = gifExport;
    this.gifFile = gifFile;
    this.gifFileFl = gifFileFl;
    this.gifSpeed = gifSpeed;
    this.gifSpeedHint = gifSpeedHint;
    this.gifSync = gifSync;
    this.gifView = gifView;
    this.gifZoom = gifZoom;
    this.ivNavBack = ivNavBack;
    // The constructor parameter layout2 is stored in the field layout_2.
    this.layout_2 = layout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; attachment follows the flag below, which needs a
    // non-null parent when it is true.
    View root = inflater.inflate(R.layout.activity_dynamic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks to the error path with id still naming that view; ids from both
    // this app's R and the common library's R flow through the same variable.
    missingId: {
      id = R.id.gif_export;
      Button gifExport = ViewBindings.findChildViewById(rootView, id);
      if (gifExport == null) {
        break missingId;
      }

      id = R.id.gif_file;
      TextView gifFile = ViewBindings.findChildViewById(rootView, id);
      if (gifFile == null) {
        break missingId;
      }

      id = R.id.gif_file_fl;
      FrameLayout gifFileFl = ViewBindings.findChildViewById(rootView, id);
      if (gifFileFl == null) {
        break missingId;
      }

      id = R.id.gif_speed;
      SeekBar gifSpeed = ViewBindings.findChildViewById(rootView, id);
      if (gifSpeed == null) {
        break missingId;
      }

      id = R.id.gif_speed_hint;
      TextView gifSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (gifSpeedHint == null) {
        break missingId;
      }

      id = R.id.gif_sync;
      ImageView gifSync = ViewBindings.findChildViewById(rootView, id);
      if (gifSync == null) {
        break missingId;
      }

      id = R.id.gif_view;
      EffectView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.gif_zoom;
      ZoomLayout gifZoom = ViewBindings.findChildViewById(rootView, id);
      if (gifZoom == null) {
        break missingId;
      }

      // This id comes from com.zenmevel.common.R, not this app's R, so the layout must give this
      // ImageView that id or bind fails here.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      // Looked up into the local layout2, which becomes the field layout_2; it is checked last, so
      // it is reported only when every earlier view was present.
      id = R.id.layout;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all ten lookups succeed.
      return new ActivityDynamicBinding((ConstraintLayout) rootView, gifExport, gifFile, gifFileFl,
          gifSpeed, gifSpeedHint, gifSync, gifView, gifZoom, ivNavBack, layout2);
    }
    // Reached only by a break; getResourceName resolves ids from either R class, since both are
    // resources in the same package set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
