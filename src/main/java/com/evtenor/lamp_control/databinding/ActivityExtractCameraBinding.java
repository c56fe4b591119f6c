/*
 * Binds the activity_extract_camera layout to its ConstraintLayout root and three child views: a
 * PreviewView, a CircleProgressButton and a TextView. inflate builds the tree and forwards it to
 * bind, which looks up the three ids in order. The binding is built only if all three are found;
 * otherwise a NullPointerException names the first missing id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.CircleProgressButton;

/**
 * The constructor is private and every field is final, so bind is the only way to obtain an
 * instance.
 */
public final class ActivityExtractCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CameraX PreviewView, the view class that displays a camera preview.
   */
  @NonNull
  public final PreviewView camera;

  @NonNull
  public final CircleProgressButton capture;

  @NonNull
  public final TextView captureHint;

  private ActivityExtractCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView camera, @NonNull CircleProgressButton capture,
      @NonNull TextView captureHint) {
    this.rootView = rootView;
    this.camera = camera;
    this.capture = capture;
    this.captureHint = captureHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtractCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtractCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached separately so that bind
    // receives the root itself.
    View root = inflater.inflate(R.layout.activity_extract_camera, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attaching is requested without a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtractCameraBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.camera;
      PreviewView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.capture;
      CircleProgressButton capture = ViewBindings.findChildViewById(rootView, id);
      if (capture == null) {
        break missingId;
      }

      id = R.id.capture_hint;
      TextView captureHint = ViewBindings.findChildViewById(rootView, id);
      if (captureHint == null) {
        break missingId;
      }

      return new ActivityExtractCameraBinding((ConstraintLayout) rootView, camera, capture,
          captureHint);
    }
    // Example: if camera resolves but capture does not, id is R.id.capture, and the message
    // carries its package:id/capture name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
