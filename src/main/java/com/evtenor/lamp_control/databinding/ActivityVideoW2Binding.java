/*
 * Holds typed references to the views of the activity_video_w2 layout, so callers need not look
 * each one up by id. Both inflate overloads lead into bind, which resolves seven required children
 * under a ConstraintLayout root. bind either returns a binding holding all of them or throws,
 * naming the first id it could not find. The fields are final and set once in the private
 * constructor, so a binding exists only after every child was found.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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

public final class ActivityVideoW2Binding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout videoBottom;

  @NonNull
  public final Button videoExport;

  @NonNull
  public final TextView videoFile;

  @NonNull
  public final FrameLayout videoFileFl;

  @NonNull
  public final TextView videoPreview;

  @NonNull
  public final EffectView videoView;

  @NonNull
  public final ZoomLayout videoZoom;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored as given with no further checks.
   */
  private ActivityVideoW2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout videoBottom, @NonNull Button videoExport, @NonNull TextView videoFile,
      @NonNull FrameLayout videoFileFl, @NonNull TextView videoPreview,
      @NonNull EffectView videoView, @NonNull ZoomLayout videoZoom) {
    this.rootView = rootView;
    this.videoBottom = videoBottom;
    this.videoExport = videoExport;
    this.videoFile = videoFile;
    this.videoFileFl = videoFileFl;
    this.videoPreview = videoPreview;
    this.videoView = videoView;
    this.videoZoom = videoZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand when asked, so bind
    // receives the layout root rather than the parent; passing true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_video_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoW2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the first missing child wins: if video_export and
      // video_zoom are both absent, the block exits at the second lookup and the message names
      // video_export.
      id = R.id.video_bottom;
      LinearLayout videoBottom = ViewBindings.findChildViewById(rootView, id);
      if (videoBottom == null) {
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

      id = R.id.video_file_fl;
      FrameLayout videoFileFl = ViewBindings.findChildViewById(rootView, id);
      if (videoFileFl == null) {
        break missingId;
      }

      id = R.id.video_preview;
      TextView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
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

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityVideoW2Binding((ConstraintLayout) rootView, videoBottom, videoExport,
          videoFile, videoFileFl, videoPreview, videoView, videoZoom);
    }
    // getResourceName turns the numeric id kept at the failing step into its package:type/entry
    // name; an id unknown to the resources throws here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
