/*
 * Binds the dialog_port_way layout, a ConstraintLayout root whose children are a LinearLayout, two
 * ImageViews and a RecyclerView. inflate creates the root and passes it to bind, which resolves
 * all four children by id and builds the binding through the private constructor only when none is
 * missing.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogPortWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the view found under R.id.layout.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ImageView wayClose;

  @NonNull
  public final ImageView wayDone;

  /**
   * This class only holds the list and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView wayList;

  private DialogPortWayBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layout,
      @NonNull ImageView wayClose, @NonNull ImageView wayDone, @NonNull RecyclerView wayList) {
    this.rootView = rootView;
    this.layout_2 = layout;
    this.wayClose = wayClose;
    this.wayDone = wayDone;
    this.wayList = wayList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPortWayBinding inflate(@NonNull LayoutInflater inflater) {
    // The root ends up unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPortWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the view is added by one
    // explicit addView and never twice.
    View root = inflater.inflate(R.layout.dialog_port_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run layout, way_close, way_done, way_list. If way_done is absent, the first two pass,
   * id stays R.id.way_done, and the thrown message names that resource.
   */
  @NonNull
  public static DialogPortWayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.way_close;
      ImageView wayClose = ViewBindings.findChildViewById(rootView, id);
      if (wayClose == null) {
        break missingId;
      }

      id = R.id.way_done;
      ImageView wayDone = ViewBindings.findChildViewById(rootView, id);
      if (wayDone == null) {
        break missingId;
      }

      id = R.id.way_list;
      RecyclerView wayList = ViewBindings.findChildViewById(rootView, id);
      if (wayList == null) {
        break missingId;
      }

      return new DialogPortWayBinding((ConstraintLayout) rootView, layout, wayClose, wayDone,
          wayList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
