/*
 * Binds the activity_scene layout, whose root is a NestedScrollView, to typed fields for its eight
 * required children: five TextViews, an ImageView, an inner ConstraintLayout and a RecyclerView.
 * Inflation always goes through bind, which looks each id up in a fixed order and builds the
 * holder only once all are found; otherwise it throws naming the first missing one.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivitySceneBinding implements ViewBinding {
  /**
   * The root here is a NestedScrollView, and getRoot returns that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView sceneEmpty;

  @NonNull
  public final ImageView sceneImg;

  /**
   * A ConstraintLayout found by id under the scrolling root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout sceneLayout;

  @NonNull
  public final RecyclerView sceneList;

  @NonNull
  public final TextView scenePort;

  @NonNull
  public final TextView sceneSize;

  @NonNull
  public final TextView sceneTitle;

  @NonNull
  public final TextView sceneTotal;

  private ActivitySceneBinding(@NonNull NestedScrollView rootView, @NonNull TextView sceneEmpty,
      @NonNull ImageView sceneImg, @NonNull ConstraintLayout sceneLayout,
      @NonNull RecyclerView sceneList, @NonNull TextView scenePort, @NonNull TextView sceneSize,
      @NonNull TextView sceneTitle, @NonNull TextView sceneTotal) {
    this.rootView = rootView;
    this.sceneEmpty = sceneEmpty;
    this.sceneImg = sceneImg;
    this.sceneLayout = sceneLayout;
    this.sceneList = sceneList;
    this.scenePort = scenePort;
    this.sceneSize = sceneSize;
    this.sceneTitle = sceneTitle;
    this.sceneTotal = sceneTotal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a true value with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySceneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Eight checks stop at the first miss; with scene_img and scene_total both absent, the message
    // names scene_img because its lookup comes earlier.
    missingId: {
      id = R.id.scene_empty;
      TextView sceneEmpty = ViewBindings.findChildViewById(rootView, id);
      if (sceneEmpty == null) {
        break missingId;
      }

      id = R.id.scene_img;
      ImageView sceneImg = ViewBindings.findChildViewById(rootView, id);
      if (sceneImg == null) {
        break missingId;
      }

      id = R.id.scene_layout;
      ConstraintLayout sceneLayout = ViewBindings.findChildViewById(rootView, id);
      if (sceneLayout == null) {
        break missingId;
      }

      id = R.id.scene_list;
      // The generic lookup casts to RecyclerView at this assignment, so a scene_list view of
      // another class throws ClassCastException.
      RecyclerView sceneList = ViewBindings.findChildViewById(rootView, id);
      if (sceneList == null) {
        break missingId;
      }

      id = R.id.scene_port;
      TextView scenePort = ViewBindings.findChildViewById(rootView, id);
      if (scenePort == null) {
        break missingId;
      }

      id = R.id.scene_size;
      TextView sceneSize = ViewBindings.findChildViewById(rootView, id);
      if (sceneSize == null) {
        break missingId;
      }

      id = R.id.scene_title;
      TextView sceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneTitle == null) {
        break missingId;
      }

      id = R.id.scene_total;
      TextView sceneTotal = ViewBindings.findChildViewById(rootView, id);
      if (sceneTotal == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView; any other root throws
      // ClassCastException.
      return new ActivitySceneBinding((NestedScrollView) rootView, sceneEmpty, sceneImg,
          sceneLayout, sceneList, scenePort, sceneSize, sceneTitle, sceneTotal);
    }
    // id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
