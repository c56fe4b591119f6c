/*
 * Binds the activity_feedback_list layout, whose root must be a ConstraintLayout, into an object
 * that exposes that root and a nested LayoutListBinding for its one included list view. Both
 * inflate overloads end in bind, which also serves views inflated elsewhere; if the list view is
 * absent, bind throws a NullPointerException naming the list_layout id.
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

public final class ActivityFeedbackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Sub-binding for the included list view, built by LayoutListBinding.bind from the child that
   * has the list_layout id under the root, so its own lookups can fail too.
   */
  @NonNull
  public final LayoutListBinding listLayout;

  private ActivityFeedbackListBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout's own root rather than the
    // parent, while parent still supplies the layout params; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_feedback_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      View listLayout = ViewBindings.findChildViewById(rootView, com.zenmevel.common.R.id.list_layout);
      if (listLayout == null) {
        id = com.zenmevel.common.R.id.list_layout;
        break missingId;
      }
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      return new ActivityFeedbackListBinding((ConstraintLayout) rootView, binding_listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
