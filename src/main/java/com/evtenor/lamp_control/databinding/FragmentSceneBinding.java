/*
 * Binds the scene fragment layout to typed fields: a SwipeRefreshLayout root with an empty-state
 * animation, an empty-state container and a list inside it. inflate loads the layout unattached,
 * adds it to the parent when asked, then calls bind. bind looks the three children up by IDs from
 * the shared common module and throws a NullPointerException naming the first one absent. The
 * swipeRefresh field is the root itself.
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

public final class FragmentSceneBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LottieAnimationView emptyImg;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final RecyclerView recycleList;

  /**
   * Refers to the same instance as rootView, taken from the root in bind.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentSceneBinding(@NonNull SwipeRefreshLayout rootView,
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
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params from the XML are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so attaching stays under this method's control through
    // addView below.
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      // The IDs are resolved from com.zenmevel.common.R, not this module's R, so the layout must use
      // those shared IDs.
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

      // Cast rather than looked up, because the refresh layout is the root; it fails with
      // ClassCastException if the layout root is another type.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentSceneBinding((SwipeRefreshLayout) rootView, emptyImg, emptyView,
          recycleList, swipeRefresh);
    }
    // Only reached by a break; id is the first missing view in lookup order, for example
    // empty_view if both it and recycle_list are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
