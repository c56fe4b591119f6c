/*
 * Binds the activity_image_w2 layout, eight views under a ConstraintLayout root: two linear
 * layouts, an export button, a RecyclerView, two text views, an EffectView and a ZoomLayout. The
 * two inflate overloads produce the view tree and hand it to bind. bind finds each child by id,
 * stops at the first absent one with a NullPointerException, and otherwise builds the binding
 * through the private constructor.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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

public final class ActivityImageW2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout imageBottom;

  @NonNull
  public final Button imageExport;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final TextView imagePreview;

  @NonNull
  public final TextView imageTrans;

  @NonNull
  public final LinearLayout imageTransLl;

  @NonNull
  public final EffectView imageView;

  @NonNull
  public final ZoomLayout imageZoom;

  /**
   * Arguments arrive in the order bind passes them; imagePreview and imageTrans are both TextView,
   * and imageBottom and imageTransLl both LinearLayout, so swapping either pair would compile yet
   * bind the wrong views.
   */
  private ActivityImageW2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout imageBottom, @NonNull Button imageExport,
      @NonNull RecyclerView imageList, @NonNull TextView imagePreview,
      @NonNull TextView imageTrans, @NonNull LinearLayout imageTransLl,
      @NonNull EffectView imageView, @NonNull ZoomLayout imageZoom) {
    this.rootView = rootView;
    this.imageBottom = imageBottom;
    this.imageExport = imageExport;
    this.imageList = imageList;
    this.imagePreview = imagePreview;
    this.imageTrans = imageTrans;
    this.imageTransLl = imageTransLl;
    this.imageView = imageView;
    this.imageZoom = imageZoom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is created without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_w2, parent, false);
    // Attaching is done here instead of by the inflater so inflate returns the layout root; a true
    // attachToParent with a null parent throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageW2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // id is set before every lookup, so on a break it still holds the id that failed, such as
    // image_preview when that is the first missing child even if image_zoom is absent too.
    missingId: {
      id = R.id.image_bottom;
      LinearLayout imageBottom = ViewBindings.findChildViewById(rootView, id);
      if (imageBottom == null) {
        break missingId;
      }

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

      id = R.id.image_preview;
      TextView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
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

      // Reached only when all eight lookups succeeded; the cast requires the root to be a
      // ConstraintLayout.
      return new ActivityImageW2Binding((ConstraintLayout) rootView, imageBottom, imageExport,
          imageList, imagePreview, imageTrans, imageTransLl, imageView, imageZoom);
    }
    // getResourceName throws Resources.NotFoundException for an id the resources do not know, and
    // that exception would then be thrown instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
