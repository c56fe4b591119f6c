/*
 * Collects the eight child views of the dialog_layout_canvas layout, whose root is a
 * ConstraintLayout, into one object. inflate builds the view tree and delegates to bind, which
 * finds each child by id in a fixed order and passes them to the private constructor. A missing
 * child stops binding with a NullPointerException that names its id. The field layout_2 holds the
 * view with id R.id.layout, while layout2 holds R.id.layout2, so these two similar names refer to
 * different views.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogLayoutCanvasBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView canvasClose;

  @NonNull
  public final ImageView canvasDone;

  @NonNull
  public final EditText canvasHeight;

  @NonNull
  public final ImageView canvasReverse;

  @NonNull
  public final EditText canvasWidth;

  /**
   * Bound to the view whose id is R.id.layout, not R.id.layout2; the field layout2 below holds
   * that one.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final TextView layout1;

  @NonNull
  public final TextView layout2;

  /**
   * Only bind calls this, and only after every view has been found, so no field is ever null.
   */
  private DialogLayoutCanvasBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView canvasClose, @NonNull ImageView canvasDone, @NonNull EditText canvasHeight,
      @NonNull ImageView canvasReverse, @NonNull EditText canvasWidth,
      @NonNull LinearLayout layout_2, @NonNull TextView layout1, @NonNull TextView layout2) {
    this.rootView = rootView;
    this.canvasClose = canvasClose;
    this.canvasDone = canvasDone;
    this.canvasHeight = canvasHeight;
    this.canvasReverse = canvasReverse;
    this.canvasWidth = canvasWidth;
    this.layout_2 = layout_2;
    this.layout1 = layout1;
    this.layout2 = layout2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached and without parent
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. A non-null parent still supplies the root's
    // layout parameters, and attachToParent decides whether addView attaches it afterwards; that
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_layout_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutCanvasBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the missing view's id. For
    // example, with canvas_height absent, close and done are found first and the exception names
    // canvas_height.
    missingId: {
      id = R.id.canvas_close;
      ImageView canvasClose = ViewBindings.findChildViewById(rootView, id);
      if (canvasClose == null) {
        break missingId;
      }

      id = R.id.canvas_done;
      ImageView canvasDone = ViewBindings.findChildViewById(rootView, id);
      if (canvasDone == null) {
        break missingId;
      }

      id = R.id.canvas_height;
      EditText canvasHeight = ViewBindings.findChildViewById(rootView, id);
      if (canvasHeight == null) {
        break missingId;
      }

      id = R.id.canvas_reverse;
      ImageView canvasReverse = ViewBindings.findChildViewById(rootView, id);
      if (canvasReverse == null) {
        break missingId;
      }

      id = R.id.canvas_width;
      EditText canvasWidth = ViewBindings.findChildViewById(rootView, id);
      if (canvasWidth == null) {
        break missingId;
      }

      // This local, named layout, is passed to the constructor as the field layout_2.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.layout1;
      TextView layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      TextView layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new DialogLayoutCanvasBinding((ConstraintLayout) rootView, canvasClose, canvasDone,
          canvasHeight, canvasReverse, canvasWidth, layout, layout1, layout2);
    }
    // Only reached via break; the resource name of the id left in id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
