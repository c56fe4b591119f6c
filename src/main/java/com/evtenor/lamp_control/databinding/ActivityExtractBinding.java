/*
 * Binds the activity_extract layout, a LinearLayout root with six child views, to typed fields.
 * inflate turns the layout resource into a tree and calls bind, which resolves the ids in order
 * and builds the binding only once every view is found. A missing id stops the lookups at once and
 * is reported by name in a NullPointerException.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.analyzer.AnalysisView;
import com.zenmevel.zoom.ZoomLayout;

/**
 * Every field is final and set once by the private constructor, so a binding holds the same views
 * for its whole life.
 */
public final class ActivityExtractBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts to that type, so a different root class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView extractDel;

  @NonNull
  public final ImageView extractImg;

  @NonNull
  public final AnalysisView extractLayout;

  /**
   * A LinearLayout found below the root, so it is separate from rootView even though both are
   * LinearLayouts, because the lookup skips the root itself.
   */
  @NonNull
  public final LinearLayout extractLl;

  @NonNull
  public final Button extractOk;

  @NonNull
  public final ZoomLayout extractZoom;

  private ActivityExtractBinding(@NonNull LinearLayout rootView, @NonNull ImageView extractDel,
      @NonNull ImageView extractImg, @NonNull AnalysisView extractLayout,
      @NonNull LinearLayout extractLl, @NonNull Button extractOk,
      @NonNull ZoomLayout extractZoom) {
    this.rootView = rootView;
    this.extractDel = extractDel;
    this.extractImg = extractImg;
    this.extractLayout = extractLayout;
    this.extractLl = extractLl;
    this.extractOk = extractOk;
    this.extractZoom = extractZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching is left to the next step, so the view
    // returned is the layout root.
    View root = inflater.inflate(R.layout.activity_extract, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtractBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.extract_del;
      ImageView extractDel = ViewBindings.findChildViewById(rootView, id);
      if (extractDel == null) {
        break missingId;
      }

      id = R.id.extract_img;
      ImageView extractImg = ViewBindings.findChildViewById(rootView, id);
      if (extractImg == null) {
        break missingId;
      }

      id = R.id.extract_layout;
      // The found view is cast to AnalysisView on assignment, so a view of another class under
      // this id throws ClassCastException.
      AnalysisView extractLayout = ViewBindings.findChildViewById(rootView, id);
      if (extractLayout == null) {
        break missingId;
      }

      id = R.id.extract_ll;
      LinearLayout extractLl = ViewBindings.findChildViewById(rootView, id);
      if (extractLl == null) {
        break missingId;
      }

      id = R.id.extract_ok;
      Button extractOk = ViewBindings.findChildViewById(rootView, id);
      if (extractOk == null) {
        break missingId;
      }

      id = R.id.extract_zoom;
      ZoomLayout extractZoom = ViewBindings.findChildViewById(rootView, id);
      if (extractZoom == null) {
        break missingId;
      }

      return new ActivityExtractBinding((LinearLayout) rootView, extractDel, extractImg,
          extractLayout, extractLl, extractOk, extractZoom);
    }
    // Example: extract_del found and extract_img missing leaves id at R.id.extract_img, and the
    // message ends in its package:id/extract_img name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
