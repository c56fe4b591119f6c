/*
 * Binds the layout_title_product tree: a ConstraintLayout root whose one required child is the
 * product ImageView. inflate builds the tree, optionally attaches it to parent, and passes the
 * root to bind for that single lookup.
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

public final class LayoutTitleProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImg;

  private LayoutTitleProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImg) {
    this.rootView = rootView;
    this.productImg = productImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; attaching is deferred to the next step so it happens at most
    // once.
    View root = inflater.inflate(R.layout.layout_title_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleProductBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.product_img;
      // Only one child is checked, so a missing product_img is the only way this block breaks.
      ImageView productImg = ViewBindings.findChildViewById(rootView, id);
      if (productImg == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
      return new LayoutTitleProductBinding((ConstraintLayout) rootView, productImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
