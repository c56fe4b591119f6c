/*
 * Binds the layout_empty tree: a LinearLayout root with a hint TextView and an ImageView. bind
 * finds the two children, then exposes the root again as emptyView. LayoutListBinding.bind also
 * builds this binding: it finds the nested empty layout and passes that subtree here.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyHint;

  @NonNull
  public final ImageView emptyImg;

  @NonNull
  public final LinearLayout emptyView;

  private LayoutEmptyBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyHint,
      @NonNull ImageView emptyImg, @NonNull LinearLayout emptyView) {
    this.rootView = rootView;
    this.emptyHint = emptyHint;
    this.emptyImg = emptyImg;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root is attached below, once, and only when asked.
    View root = inflater.inflate(R.layout.layout_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Child ids come from com.zenmevel.common.R, not the app's R. The layout must therefore tag
      // its views with ids declared in that library's resources.
      id = com.zenmevel.common.R.id.empty_hint;
      TextView emptyHint = ViewBindings.findChildViewById(rootView, id);
      if (emptyHint == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.empty_img;
      // If the hint was found but the image is missing, the message names empty_img, because id
      // was reassigned before this lookup.
      ImageView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      // emptyView and rootView are the same object, so changing visibility on one changes it on
      // the other.
      LinearLayout emptyView = (LinearLayout) rootView;

      return new LayoutEmptyBinding((LinearLayout) rootView, emptyHint, emptyImg, emptyView);
    }
    // When LayoutListBinding.bind calls this and a child is absent, this exception ends that bind
    // before its own recycle_list check runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
