/*
 * Holds typed references into the activity_project_save layout: a bottom bar, the included list
 * wrapped as a LayoutListBinding, and the prj_save button. Inflation always ends in bind, which
 * checks the three ids in a fixed order and either returns a full holder or throws for the first
 * one it cannot find.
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

public final class ActivityProjectSaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LayoutListBinding listLayout;

  @NonNull
  public final Button prjSave;

  private ActivityProjectSaveBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityProjectSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout's own root; attaching is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_project_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectSaveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // The included list's id lives in com.zenmevel.common.R, not in this app's R.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      id = R.id.prj_save;
      // The lookup's generic type casts to Button here, so a prj_save view of an unrelated class
      // throws ClassCastException.
      Button prjSave = ViewBindings.findChildViewById(rootView, id);
      if (prjSave == null) {
        break missingId;
      }

      return new ActivityProjectSaveBinding((ConstraintLayout) rootView, layoutBottom,
          binding_listLayout, prjSave);
    }
    // Reached only by a break, with id still holding the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
