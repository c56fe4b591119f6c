/*
 * Binds the program fragment layout, whose root is a SwipeRefreshLayout, to typed fields. inflate
 * loads the layout unattached, adds it to the parent on request, then calls bind. bind finds the
 * empty-state animation, the empty-state container and the list by shared IDs, and stops with a
 * NullPointerException naming the first one absent. The swipeRefresh field and the private root
 * are the same object, since bind takes both from the root view itself.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evtenor.lamp_control.R;

public final class FragmentProgramBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LottieAnimationView emptyImg;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView recycleList;

  /**
   * Same object as rootView; exposed publicly, while rootView is returned through getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentProgramBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LottieAnimationView emptyImg, @NonNull ConstraintLayout emptyView,
      @NonNull RecyclerView recycleList, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyImg = emptyImg;
    this.emptyView = emptyView;
    this.recycleList = recycleList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.fragment_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      // These IDs come from com.zenmevel.common.R, so the layout must use the shared IDs for these
      // three views.
      id = com.zenmevel.common.R.id.empty_img;
      LottieAnimationView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.empty_view;
      ConstraintLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      // The refresh layout is the root, not a child, so it is cast rather than looked up and
      // cannot be reported missing; a root of another type throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentProgramBinding((SwipeRefreshLayout) rootView, emptyImg, emptyView,
          recycleList, swipeRefresh);
    }
    // Reached only after a break, with id set to the first absent view; the resource name makes
    // the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
