/*
 * Binds the activity_dynamic_w2 layout, whose root is a ConstraintLayout, to seven child views,
 * including an EffectView inside a ZoomLayout and two TextViews. The inflate overloads create the
 * view tree and call bind on its root. bind looks up each id in declaration order and returns a
 * binding only after every view has been found. Otherwise it throws with the resource name of the
 * first id it could not find.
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

public final class ActivityDynamicW2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout gifBottom;

  @NonNull
  public final Button gifExport;

  @NonNull
  public final TextView gifFile;

  @NonNull
  public final FrameLayout gifFileFl;

  @NonNull
  public final TextView gifPreview;

  @NonNull
  public final EffectView gifView;

  @NonNull
  public final ZoomLayout gifZoom;

  /**
   * Private; bind is the only caller, and every argument has already been null-checked there.
   */
  private ActivityDynamicW2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout gifBottom, @NonNull Button gifExport, @NonNull TextView gifFile,
      @NonNull FrameLayout gifFileFl, @NonNull TextView gifPreview, @NonNull EffectView gifView,
      @NonNull ZoomLayout gifZoom) {
    this.rootView = rootView;
    this.gifBottom = gifBottom;
    this.gifExport = gifExport;
    this.gifFile = gifFile;
    this.gifFileFl = gifFileFl;
    this.gifPreview = gifPreview;
    this.gifView = gifView;
    this.gifZoom = gifZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the flag below decides whether to
    // add the view, and parent must be non-null if it does.
    View root = inflater.inflate(R.layout.activity_dynamic_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicW2Binding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break leaves id naming the view that was
    // missing; for example, if gif_bottom is absent, no other id is checked and the error names
    // gif_bottom.
    missingId: {
      id = R.id.gif_bottom;
      LinearLayout gifBottom = ViewBindings.findChildViewById(rootView, id);
      if (gifBottom == null) {
        break missingId;
      }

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

      id = R.id.gif_preview;
      TextView gifPreview = ViewBindings.findChildViewById(rootView, id);
      if (gifPreview == null) {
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

      // Requires a ConstraintLayout root; a different root type fails at this cast even though all
      // seven views were found.
      return new ActivityDynamicW2Binding((ConstraintLayout) rootView, gifBottom, gifExport,
          gifFile, gifFileFl, gifPreview, gifView, gifZoom);
    }
    // Only reached after a break; the numeric id becomes its resource name in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
