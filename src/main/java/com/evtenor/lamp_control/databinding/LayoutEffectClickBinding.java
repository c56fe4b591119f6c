/*
 * Binds the layout_effect_click tree, a FrameLayout root holding a TextView named file. inflate
 * builds the tree and passes it to bind. bind checks for that one child and exposes the root
 * twice: through getRoot() and as fileFl.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectClickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView file;

  @NonNull
  public final FrameLayout fileFl;

  private LayoutEffectClickBinding(@NonNull FrameLayout rootView, @NonNull TextView file,
      @NonNull FrameLayout fileFl) {
    this.rootView = rootView;
    this.file = file;
    this.fileFl = fileFl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectClickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens below, so this method adds the
    // root at most once, and only to a non-null parent.
    View root = inflater.inflate(R.layout.layout_effect_click, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectClickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.file;
      // findChildViewById searches below the root, not the root itself, so only file is looked up
      // by id.
      TextView file = ViewBindings.findChildViewById(rootView, id);
      if (file == null) {
        break missingId;
      }

      // fileFl is the root view cast again, so fileFl and rootView are the same object.
      FrameLayout fileFl = (FrameLayout) rootView;

      return new LayoutEffectClickBinding((FrameLayout) rootView, file, fileFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
