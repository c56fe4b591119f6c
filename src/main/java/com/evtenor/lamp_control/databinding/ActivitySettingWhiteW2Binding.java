/*
 * Binds the activity_setting_white_w2 layout, a NestedScrollView holding a RecyclerView and a
 * confirm button, to two typed final fields. inflate builds the tree and passes its root to bind,
 * which looks up both children and builds an instance only when both are present. If either is
 * missing, the call fails with an exception naming its id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivitySettingWhiteW2Binding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The list view is exposed without an adapter or layout manager set here, so the caller must
   * supply both before items appear.
   */
  @NonNull
  public final RecyclerView whiteList;

  @NonNull
  public final Button whiteOk;

  private ActivitySettingWhiteW2Binding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView whiteList, @NonNull Button whiteOk) {
    this.rootView = rootView;
    this.whiteList = whiteList;
    this.whiteOk = whiteOk;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingWhiteW2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingWhiteW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below. attachToParent true needs a non-null parent, or
    // addView fails.
    View root = inflater.inflate(R.layout.activity_setting_white_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingWhiteW2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      // The list is looked up before the button, so when both are missing the error names
      // white_list.
      id = R.id.white_list;
      RecyclerView whiteList = ViewBindings.findChildViewById(rootView, id);
      if (whiteList == null) {
        break missingId;
      }

      id = R.id.white_ok;
      Button whiteOk = ViewBindings.findChildViewById(rootView, id);
      if (whiteOk == null) {
        break missingId;
      }

      // The cast requires the root to be a NestedScrollView; any other root type throws a
      // ClassCastException here.
      return new ActivitySettingWhiteW2Binding((NestedScrollView) rootView, whiteList, whiteOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
