/*
 * Binds the layout_list tree: a SwipeRefreshLayout root wrapping a RecyclerView and an included
 * empty-state layout. bind resolves the empty layout's root and hands it to
 * LayoutEmptyBinding.bind to get a nested binding. It then resolves the list and exposes the root
 * again as swipeRefresh. Callers reach the empty-state views through emptyLayout rather than
 * directly.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LayoutEmptyBinding emptyLayout;

  @NonNull
  public final RecyclerView recycleList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private LayoutListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LayoutEmptyBinding emptyLayout, @NonNull RecyclerView recycleList,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.recycleList = recycleList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both child ids come from com.zenmevel.common.R rather than the app's R.
      id = com.zenmevel.common.R.id.empty_layout;
      // This is looked up as a plain View because its own children are bound separately just
      // below.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before recycle_list is checked. If the included tree lacks empty_hint
      // or empty_img, it throws its own exception, so that error surfaces even when the list is
      // missing too.
      LayoutEmptyBinding binding_emptyLayout = LayoutEmptyBinding.bind(emptyLayout);

      id = com.zenmevel.common.R.id.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, so the refresh control and getRoot() are one object.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new LayoutListBinding((SwipeRefreshLayout) rootView, binding_emptyLayout, recycleList,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
