/*
 * Binds the item_project_cut layout, a LinearLayout root with six TextViews and two ImageViews.
 * inflate builds the tree and hands the root to bind. bind looks each child up by its ID and
 * returns the binding only when all eight are found; otherwise it throws NullPointerException with
 * the first missing ID's resource name. The cut_* children use snake_case IDs and the rest use
 * camelCase IDs, and each field is bound to the ID shown beside it in bind.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemProjectCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cutDone;

  @NonNull
  public final TextView cutError;

  @NonNull
  public final TextView cutFrame;

  @NonNull
  public final TextView cutTitle;

  @NonNull
  public final TextView cutWait;

  @NonNull
  public final ImageView imgPlay;

  @NonNull
  public final ImageView imgUpload;

  @NonNull
  public final TextView txvProject;

  /**
   * Private, so instances exist only after bind has found all eight children.
   */
  private ItemProjectCutBinding(@NonNull LinearLayout rootView, @NonNull TextView cutDone,
      @NonNull TextView cutError, @NonNull TextView cutFrame, @NonNull TextView cutTitle,
      @NonNull TextView cutWait, @NonNull ImageView imgPlay, @NonNull ImageView imgUpload,
      @NonNull TextView txvProject) {
    this.rootView = rootView;
    this.cutDone = cutDone;
    this.cutError = cutError;
    this.cutFrame = cutFrame;
    this.cutTitle = cutTitle;
    this.cutWait = cutWait;
    this.imgPlay = imgPlay;
    this.imgUpload = imgUpload;
    this.txvProject = txvProject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to derive layout params, and attaching happens
   * separately by addView. Calling with attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ItemProjectCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_project_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectCutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID that was not found.
    int id;
    // Lookups run cut_done, cut_error, cut_frame, cut_title, cut_wait, imgPlay, imgUpload,
    // txvProject. If cut_frame and txvProject are both missing, the message names cut_frame.
    missingId: {
      id = R.id.cut_done;
      TextView cutDone = ViewBindings.findChildViewById(rootView, id);
      if (cutDone == null) {
        break missingId;
      }

      id = R.id.cut_error;
      TextView cutError = ViewBindings.findChildViewById(rootView, id);
      if (cutError == null) {
        break missingId;
      }

      id = R.id.cut_frame;
      TextView cutFrame = ViewBindings.findChildViewById(rootView, id);
      if (cutFrame == null) {
        break missingId;
      }

      id = R.id.cut_title;
      TextView cutTitle = ViewBindings.findChildViewById(rootView, id);
      if (cutTitle == null) {
        break missingId;
      }

      id = R.id.cut_wait;
      TextView cutWait = ViewBindings.findChildViewById(rootView, id);
      if (cutWait == null) {
        break missingId;
      }

      // From here on the IDs are camelCase, and their resource names appear that way in any error
      // message.
      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.imgUpload;
      ImageView imgUpload = ViewBindings.findChildViewById(rootView, id);
      if (imgUpload == null) {
        break missingId;
      }

      id = R.id.txvProject;
      TextView txvProject = ViewBindings.findChildViewById(rootView, id);
      if (txvProject == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemProjectCutBinding((LinearLayout) rootView, cutDone, cutError, cutFrame,
          cutTitle, cutWait, imgPlay, imgUpload, txvProject);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the exact
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
