/*
 * Binds the activity_program_edit layout, whose root is a ConstraintLayout, to a save Button, a
 * LinearLayout and a nested binding for an included list layout. bind finds the two plain views
 * first and then the included view, which it wraps with LayoutListBinding.bind so callers reach
 * that layout's views through listLayout. Any missing id stops the lookup and throws a
 * NullPointerException naming it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityProgramEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button gramSave;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Holds a binding object rather than a view, built from the included view found in bind.
   */
  @NonNull
  public final LayoutListBinding listLayout;

  private ActivityProgramEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gramSave, @NonNull LinearLayout layoutBottom,
      @NonNull LayoutListBinding listLayout) {
    this.rootView = rootView;
    this.gramSave = gramSave;
    this.layoutBottom = layoutBottom;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and leaves the root unattached.
   */
  @NonNull
  public static ActivityProgramEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind; attaching, if requested, is
    // done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_program_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramEditBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.gram_save;
      Button gramSave = ViewBindings.findChildViewById(rootView, id);
      if (gramSave == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The nested list layout is looked up by an id from com.zenmevel.common.R rather than from
      // this module's R.
      id = com.zenmevel.common.R.id.list_layout;
      // Found as a plain View because it is only used as the root handed to
      // LayoutListBinding.bind.
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      // Runs only after the included view was found, so it always receives a non-null view.
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
      return new ActivityProgramEditBinding((ConstraintLayout) rootView, gramSave, layoutBottom,
          binding_listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
