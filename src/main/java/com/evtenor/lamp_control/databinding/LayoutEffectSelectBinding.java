/*
 * Binds the layout_effect_select tree: a LinearLayout root containing a select TextView and a hint
 * TextView. bind looks up the two children, then exposes the root a second time as selectLl. Both
 * inflate methods end in bind, so the same checks apply whether the tree is created here or
 * elsewhere.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutEffectSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView select;

  @NonNull
  public final TextView selectHint;

  @NonNull
  public final LinearLayout selectLl;

  private LayoutEffectSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView select,
      @NonNull TextView selectHint, @NonNull LinearLayout selectLl) {
    this.rootView = rootView;
    this.select = select;
    this.selectHint = selectHint;
    this.selectLl = selectLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params; attaching is left to the next step so it happens at
    // most once.
    View root = inflater.inflate(R.layout.layout_effect_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectSelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.select;
      // Only descendants of rootView are searched, so a view with the same id in another tree is
      // not picked up.
      TextView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.select_hint;
      TextView selectHint = ViewBindings.findChildViewById(rootView, id);
      if (selectHint == null) {
        break missingId;
      }

      // selectLl is the root itself, not a child; the cast repeats the one done for rootView.
      LinearLayout selectLl = (LinearLayout) rootView;

      return new LayoutEffectSelectBinding((LinearLayout) rootView, select, selectHint, selectLl);
    }
    // id holds select or select_hint, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
