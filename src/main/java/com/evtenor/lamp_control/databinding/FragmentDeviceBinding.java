/*
 * Binds fragment_device, a FrameLayout whose only required child is an included list layout. bind
 * finds the include by id and hands it to LayoutListBinding.bind, so that class checks the
 * include's children. A failure there surfaces from this call.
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

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutListBinding listLayout;

  private FragmentDeviceBinding(@NonNull FrameLayout rootView,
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
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id comes from com.zenmevel.common's resources, not this app's R.
      id = com.zenmevel.common.R.id.list_layout;
      // The found view is typed as plain View because it is passed on rather than stored.
      View listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }
      // The nested binding is built from the included view itself rather than from rootView.
      LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

      // The root must be a FrameLayout for this cast.
      return new FragmentDeviceBinding((FrameLayout) rootView, binding_listLayout);
    }
    // If the list_layout lookup fails, id still holds the common module's id, which
    // getResourceName resolves through rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
