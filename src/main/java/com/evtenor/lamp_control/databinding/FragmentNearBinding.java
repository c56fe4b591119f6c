/*
 * Binds fragment_near, a FrameLayout root holding one included list layout, and exposes it as a
 * nested LayoutListBinding. The structure matches the device fragment binding: bind resolves
 * list_layout, binds the include, and then wraps both.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class FragmentNearBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the nested binding for the include rather than the included View itself.
   */
  @NonNull
  public final LayoutListBinding listLayout;

  private FragmentNearBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutListBinding listLayout) {
    this.rootView = rootView;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is left to addView below.
    View root = inflater.inflate(R.layout.fragment_near, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is taken from com.zenmevel.common's resources, so the included layout must keep it.
      id = com.zenmevel.common.R.id.list_layout;
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method uncaught; the handler below covers
      // only a missing list_layout.
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      return new FragmentNearBinding((FrameLayout) rootView, binding_listLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
