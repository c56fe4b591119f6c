/*
 * Binds the activity_project_sync layout to final typed fields: the bottom bar, the included list
 * as a LayoutListBinding, and the prj_sync button. inflate hands the inflated root to bind, and
 * bind builds an instance only when all three ids are found, throwing otherwise.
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

public final class ActivityProjectSyncBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LayoutListBinding listLayout;

  @NonNull
  public final Button prjSync;

  private ActivityProjectSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull LayoutListBinding listLayout,
      @NonNull Button prjSync) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.listLayout = listLayout;
    this.prjSync = prjSync;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectSyncBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectSyncBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.layout_bottom;
      // Each lookup first sets id, so when a break leaves the block, id still names the view that
      // was not found.
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      // Found as a plain View and then wrapped as a LayoutListBinding. If this id is renamed in
      // com.zenmevel.common, the lookup fails.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      id = R.id.prj_sync;
      Button prjSync = ViewBindings.findChildViewById(rootView, id);
      if (prjSync == null) {
        break missingId;
      }

      // Needs a ConstraintLayout at the layout's root; another root class makes this cast throw.
      return new ActivityProjectSyncBinding((ConstraintLayout) rootView, layoutBottom,
          binding_listLayout, prjSync);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With layout_bottom and prj_sync both missing, the checks stop at layout_bottom, so only that
    // name appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
