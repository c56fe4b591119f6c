/*
 * Binds the activity_image layout, a ConstraintLayout root holding an export button, a
 * RecyclerView, a SeekBar with its hint text, two image views, a text view with a linear layout,
 * an EffectView, a ZoomLayout and an inner ConstraintLayout. bind checks the eleven ids in order,
 * stops at the first missing one and reports it in a NullPointerException. Otherwise the private
 * constructor stores every view in a final field, and getRoot hands back the root for the activity
 * to show.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.ledeffects.EffectView;
import com.zenmevel.zoom.ZoomLayout;

public final class ActivityImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button imageExport;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final SeekBar imageSpeed;

  @NonNull
  public final TextView imageSpeedHint;

  @NonNull
  public final ImageView imageSync;

  @NonNull
  public final TextView imageTrans;

  @NonNull
  public final LinearLayout imageTransLl;

  @NonNull
  public final EffectView imageView;

  @NonNull
  public final ZoomLayout imageZoom;

  @NonNull
  public final ImageView ivNavBack;

  /**
   * Holds the child whose id is layout, not a view with id layout_2; the field name and the id
   * differ, so search the layout file for layout when changing it.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  /**
   * Parameter order must match the call at the end of bind, since neighbours share types:
   * imageSpeedHint and imageTrans are both TextView, and imageSync and ivNavBack both ImageView,
   * so a swap would still compile but bind the wrong views.
   */
  private ActivityImageBinding(@NonNull ConstraintLayout rootView, @NonNull Button imageExport,
      @NonNull RecyclerView imageList, @NonNull SeekBar imageSpeed,
      @NonNull TextView imageSpeedHint, @NonNull ImageView imageSync, @NonNull TextView imageTrans,
      @NonNull LinearLayout imageTransLl, @NonNull EffectView imageView,
      @NonNull ZoomLayout imageZoom, @NonNull ImageView ivNavBack,
      @NonNull ConstraintLayout layout_2) {
    this.rootView = rootView;
    this.imageExport = imageExport;
    this.imageList = imageList;
    this.imageSpeed = imageSpeed;
    this.imageSpeedHint = imageSpeedHint;
    this.imageSync = imageSync;
    this.imageTrans = imageTrans;
    this.imageTransLl = imageTransLl;
    this.imageView = imageView;
    this.imageZoom = imageZoom;
    this.ivNavBack = ivNavBack;
    this.layout_2 = layout_2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root that bind expects;
    // attaching is done by addView only when asked.
    View root = inflater.inflate(R.layout.activity_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Checks run top to bottom and the first null wins: with image_sync missing, id holds
    // image_sync when the break happens and the five later lookups never run.
    missingId: {
      id = R.id.image_export;
      Button imageExport = ViewBindings.findChildViewById(rootView, id);
      if (imageExport == null) {
        break missingId;
      }

      id = R.id.image_list;
      RecyclerView imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.image_speed;
      SeekBar imageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imageSpeed == null) {
        break missingId;
      }

      id = R.id.image_speed_hint;
      TextView imageSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (imageSpeedHint == null) {
        break missingId;
      }

      id = R.id.image_sync;
      ImageView imageSync = ViewBindings.findChildViewById(rootView, id);
      if (imageSync == null) {
        break missingId;
      }

      id = R.id.image_trans;
      TextView imageTrans = ViewBindings.findChildViewById(rootView, id);
      if (imageTrans == null) {
        break missingId;
      }

      id = R.id.image_trans_ll;
      LinearLayout imageTransLl = ViewBindings.findChildViewById(rootView, id);
      if (imageTransLl == null) {
        break missingId;
      }

      // The lookup returns whatever type the call site expects, so a view of another class under
      // image_view throws ClassCastException at this assignment instead of the missing-view error.
      id = R.id.image_view;
      EffectView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_zoom;
      ZoomLayout imageZoom = ViewBindings.findChildViewById(rootView, id);
      if (imageZoom == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      return new ActivityImageBinding((ConstraintLayout) rootView, imageExport, imageList,
          imageSpeed, imageSpeedHint, imageSync, imageTrans, imageTransLl, imageView, imageZoom,
          ivNavBack, layout2);
    }
    // The resource name of the failing id is appended to the message, and the exception leaves
    // bind without a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
