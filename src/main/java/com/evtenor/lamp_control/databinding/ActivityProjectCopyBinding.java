/*
 * Turns the activity_project_copy layout into typed view references. Both inflate methods end in
 * bind, which looks up each required child by id and either builds the holder or throws naming the
 * first missing id. The fields are final and only the private constructor sets them, so bind is
 * the single way to get an instance.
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

public final class ActivityProjectCopyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LayoutListBinding listLayout;

  @NonNull
  public final Button prjSave;

  private ActivityProjectCopyBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutListBinding listLayout,
      @NonNull Button prjSave) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.listLayout = listLayout;
    this.prjSave = prjSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectCopyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectCopyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attaching, then adds the root below, so the parent still
    // supplies layout params. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_project_copy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectCopyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_bottom;
      // The generic lookup casts to LinearLayout at this assignment, so a view with this id but
      // another class throws ClassCastException instead of breaking out.
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // This id belongs to com.zenmevel.common's resources, so renaming it there breaks the lookup
      // here.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      id = R.id.prj_save;
      Button prjSave = ViewBindings.findChildViewById(rootView, id);
      if (prjSave == null) {
        break missingId;
      }

      // Requires the layout's root to be a ConstraintLayout; any other root type fails this cast.
      return new ActivityProjectCopyBinding((ConstraintLayout) rootView, layoutBottom,
          binding_listLayout, prjSave);
    }
    // Check order decides the message: with both layout_bottom and prj_save missing, the exception
    // names layout_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
