/*
 * Binds the activity_collect_mini_v2 layout, which needs the same three views as the
 * activity_collect_dmx binding: a collect_all Button, a collect_bottom LinearLayout and a list
 * include handled by LayoutListBinding. Both inflate overloads finish in bind. bind checks IDs in
 * order and builds the instance only when all exist; otherwise it throws NullPointerException
 * naming the first missing ID. The root must be a ConstraintLayout.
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

public final class ActivityCollectMiniV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button collectAll;

  @NonNull
  public final LinearLayout collectBottom;

  @NonNull
  public final LayoutListBinding listLayout;

  private ActivityCollectMiniV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button collectAll, @NonNull LinearLayout collectBottom,
      @NonNull LayoutListBinding listLayout) {
    this.rootView = rootView;
    this.collectAll = collectAll;
    this.collectBottom = collectBottom;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCollectMiniV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached with no parent, so it is not yet part of any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCollectMiniV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_collect_mini_v2, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCollectMiniV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collect_all;
      // A view of another class at this ID throws ClassCastException on assignment rather than
      // taking the missing-ID path.
      Button collectAll = ViewBindings.findChildViewById(rootView, id);
      if (collectAll == null) {
        break missingId;
      }

      id = R.id.collect_bottom;
      LinearLayout collectBottom = ViewBindings.findChildViewById(rootView, id);
      if (collectBottom == null) {
        break missingId;
      }

      // The list ID belongs to com.zenmevel.common's R, not this package's R. Renaming it in either
      // layout breaks bind.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      return new ActivityCollectMiniV2Binding((ConstraintLayout) rootView, collectAll,
          collectBottom, binding_listLayout);
    }
    // id holds the last ID tried. For example, a missing collect_all stops at the first lookup and
    // the message names collect_all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
