/*
 * Binds the activity_project_mine layout to a holder with one typed field, the included list,
 * wrapped as a LayoutListBinding. The inflate overloads inflate the layout and pass the root to
 * bind; bind checks the single required id and throws if it is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityProjectMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutListBinding listLayout;

  private ActivityProjectMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutListBinding listLayout) {
    this.rootView = rootView;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the parent only supplies layout params; attaching
    // happens below.
    View root = inflater.inflate(R.layout.activity_project_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectMineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // The id is read from com.zenmevel.common.R rather than this app's R.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind is never handed null.
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      return new ActivityProjectMineBinding((ConstraintLayout) rootView, binding_listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full name from getResourceName, in the form package:id/list_layout,
    // not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
