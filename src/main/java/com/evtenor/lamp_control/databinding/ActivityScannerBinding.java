/*
 * Binds the activity_scanner layout to typed fields: a CameraX PreviewView, a ViewfinderView, two
 * LinearLayout containers and a hint TextView. The inflate overloads inflate the layout and pass
 * its root to bind, which finds each child by id in a set order and either builds the holder or
 * throws naming the first id it cannot find.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.king.view.viewfinderview.ViewfinderView;
import com.evtenor.lamp_control.R;

public final class ActivityScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with the previewView id must be a CameraX PreviewView or a subclass of it.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final LinearLayout scanImg;

  @NonNull
  public final LinearLayout scanLight;

  @NonNull
  public final TextView scanLightHint;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull PreviewView previewView, @NonNull LinearLayout scanImg,
      @NonNull LinearLayout scanLight, @NonNull TextView scanLightHint,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.scanImg = scanImg;
    this.scanLight = scanLight;
    this.scanLightHint = scanLightHint;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root below if asked, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.scan_img;
      LinearLayout scanImg = ViewBindings.findChildViewById(rootView, id);
      if (scanImg == null) {
        break missingId;
      }

      id = R.id.scan_light;
      LinearLayout scanLight = ViewBindings.findChildViewById(rootView, id);
      if (scanLight == null) {
        break missingId;
      }

      id = R.id.scan_light_hint;
      TextView scanLightHint = ViewBindings.findChildViewById(rootView, id);
      if (scanLightHint == null) {
        break missingId;
      }

      id = R.id.viewfinderView;
      // The view under this id must be a ViewfinderView or subclass, since the generic lookup
      // casts at this assignment.
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Needs the layout's root to be a ConstraintLayout; otherwise this cast throws.
      return new ActivityScannerBinding((ConstraintLayout) rootView, previewView, scanImg,
          scanLight, scanLightHint, viewfinderView);
    }
    // If scan_img and viewfinderView are both missing, scan_img is checked first and is the one
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
