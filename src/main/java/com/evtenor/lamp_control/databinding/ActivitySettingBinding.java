/*
 * Binds the activity_setting layout to typed final fields, so callers can reach its quit button,
 * cache, logout and version views without their own lookups. Either inflate overload builds the
 * view tree and hands its root to bind, or a caller can pass an existing root to bind directly.
 * bind looks up seven required children in a fixed order and calls the private constructor only
 * once all are found, so a built instance holds no null view. The first missing view ends the call
 * with an exception that names it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayoutCompat, so a root of any other type fails there with
   * a ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button btQuit;

  @NonNull
  public final LinearLayout settingCache;

  @NonNull
  public final TextView settingCacheHint;

  @NonNull
  public final LinearLayout settingLogout;

  @NonNull
  public final LinearLayout settingVersion;

  @NonNull
  public final TextView settingVersionHint;

  /**
   * This field is typed as a plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View settingVersionImg;

  private ActivitySettingBinding(@NonNull LinearLayoutCompat rootView, @NonNull Button btQuit,
      @NonNull LinearLayout settingCache, @NonNull TextView settingCacheHint,
      @NonNull LinearLayout settingLogout, @NonNull LinearLayout settingVersion,
      @NonNull TextView settingVersionHint, @NonNull View settingVersionImg) {
    this.rootView = rootView;
    this.btQuit = btQuit;
    this.settingCache = settingCache;
    this.settingCacheHint = settingCacheHint;
    this.settingLogout = settingLogout;
    this.settingVersion = settingVersion;
    this.settingVersionHint = settingVersionHint;
    this.settingVersionImg = settingVersionImg;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the result is detached and the caller must add getRoot() to a
    // window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When a parent is given it only supplies layout
    // params, and the view is added below only on request; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was not found,
      // and the message below reports that id.
      id = R.id.bt_quit;
      Button btQuit = ViewBindings.findChildViewById(rootView, id);
      if (btQuit == null) {
        break missingId;
      }

      id = R.id.setting_cache;
      LinearLayout settingCache = ViewBindings.findChildViewById(rootView, id);
      if (settingCache == null) {
        break missingId;
      }

      id = R.id.setting_cache_hint;
      TextView settingCacheHint = ViewBindings.findChildViewById(rootView, id);
      if (settingCacheHint == null) {
        break missingId;
      }

      id = R.id.setting_logout;
      LinearLayout settingLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingLogout == null) {
        break missingId;
      }

      id = R.id.setting_version;
      LinearLayout settingVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingVersion == null) {
        break missingId;
      }

      id = R.id.setting_version_hint;
      TextView settingVersionHint = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionHint == null) {
        break missingId;
      }

      id = R.id.setting_version_img;
      View settingVersionImg = ViewBindings.findChildViewById(rootView, id);
      if (settingVersionImg == null) {
        break missingId;
      }

      // Every field was found by this point, so the constructor receives only non-null views, in
      // the same order as its parameters.
      return new ActivitySettingBinding((LinearLayoutCompat) rootView, btQuit, settingCache,
          settingCacheHint, settingLogout, settingVersion, settingVersionHint, settingVersionImg);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if only
    // setting_logout is absent, the first three lookups succeed and the message ends in
    // id/setting_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
