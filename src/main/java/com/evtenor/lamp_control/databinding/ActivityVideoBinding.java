/*
 * Gives typed access to the views of R.layout.activity_video. inflate builds the tree, optionally
 * adds it to a parent, and passes the root to bind. bind fetches ten children by id in a fixed
 * order and throws a NullPointerException naming the first one missing. The root must be a
 * ConstraintLayout, because bind casts it before the private constructor stores the references.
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

/**
 * References to the views of R.layout.activity_video. Like ActivityTextBinding, it takes ivNavBack
 * from com.zenmevel.common ids and stores the R.id.layout view as layout_2.
 */
public final class ActivityVideoBinding implements ViewBinding {
  /**
   * getRoot returns this view, the root that bind cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNavBack;

  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final Button videoExport;

  /**
   * Bound together with videoFileFl, a FrameLayout. The layout must provide both ids.
   */
  @NonNull
  public final TextView videoFile;

  @NonNull
  public final FrameLayout videoFileFl;

  @NonNull
  public final SeekBar videoSpeed;

  @NonNull
  public final TextView videoSpeedHint;

  @NonNull
  public final ImageView videoSync;

  /**
   * Typed as EffectView, the same view class that textView uses in the text bindings.
   */
  @NonNull
  public final EffectView videoView;

  @NonNull
  public final ZoomLayout videoZoom;

  private ActivityVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivNavBack,
      @NonNull ConstraintLayout layout_2, @NonNull Button videoExport, @NonNull TextView videoFile,
      @NonNull FrameLayout videoFileFl, @NonNull SeekBar videoSpeed,
      @NonNull TextView videoSpeedHint, @NonNull ImageView videoSync,
      @NonNull EffectView videoView, @NonNull ZoomLayout videoZoom) {
    // Only bind calls this private constructor, so all ten children have already been checked for
    // null.
    this.rootView = rootView;
    this.ivNavBack = ivNavBack;
    this.layout_2 = layout_2;
    this.videoExport = videoExport;
    this.videoFile = videoFile;
    this.videoFileFl = videoFileFl;
    this.videoSpeed = videoSpeed;
    this.videoSpeedHint = videoSpeedHint;
    this.videoSync = videoSync;
    this.videoView = videoView;
    this.videoZoom = videoZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root comes back detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return root rather than parent, while a non-null parent still shapes
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      // This id is from com.zenmevel.common.R. The layout must use that same id or binding stops at
      // this first check.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout_2 = ViewBindings.findChildViewById(rootView, id);
      if (layout_2 == null) {
        break missingId;
      }

      id = R.id.video_export;
      Button videoExport = ViewBindings.findChildViewById(rootView, id);
      if (videoExport == null) {
        break missingId;
      }

      id = R.id.video_file;
      TextView videoFile = ViewBindings.findChildViewById(rootView, id);
      if (videoFile == null) {
        break missingId;
      }

      // Searches rootView's descendants. A missing video_file_fl stops binding here, even though
      // video_file was already found.
      id = R.id.video_file_fl;
      FrameLayout videoFileFl = ViewBindings.findChildViewById(rootView, id);
      if (videoFileFl == null) {
        break missingId;
      }

      id = R.id.video_speed;
      SeekBar videoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeed == null) {
        break missingId;
      }

      id = R.id.video_speed_hint;
      TextView videoSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedHint == null) {
        break missingId;
      }

      id = R.id.video_sync;
      ImageView videoSync = ViewBindings.findChildViewById(rootView, id);
      if (videoSync == null) {
        break missingId;
      }

      id = R.id.video_view;
      EffectView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.video_zoom;
      ZoomLayout videoZoom = ViewBindings.findChildViewById(rootView, id);
      if (videoZoom == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all ten
      // children were found.
      return new ActivityVideoBinding((ConstraintLayout) rootView, ivNavBack, layout_2, videoExport,
          videoFile, videoFileFl, videoSpeed, videoSpeedHint, videoSync, videoView, videoZoom);
    }
    // id holds the id of the failed check. For example, a layout lacking video_sync and video_zoom
    // reports only video_sync, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
