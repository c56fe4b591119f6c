/*
 * Wraps the inflated remote-title layout and keeps a typed reference to its single image child, so
 * callers skip repeated view lookups. Both inflate overloads end in bind. bind finds the child by
 * id and throws a NullPointerException naming the id when it is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutTitleRemoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView remoteImg;

  private LayoutTitleRemoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView remoteImg) {
    this.rootView = rootView;
    this.remoteImg = remoteImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout params; the view is
    // added below when requested, and bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.layout_title_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleRemoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A missing child breaks out of this labeled block while id still holds the id that failed, so
    // the code after the block can name it.
    missingId: {
      id = R.id.remote_img;
      ImageView remoteImg = ViewBindings.findChildViewById(rootView, id);
      if (remoteImg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new LayoutTitleRemoteBinding((ConstraintLayout) rootView, remoteImg);
    }
    // getResourceName turns the int id into its full resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
