/*
 * Binds the views of the activity_program layout, whose root is a FrameLayout, to eight non-null
 * final fields: two SeekBars with their TextViews, two ImageViews, a TabLayout and a ViewPager2.
 * Both inflate methods finish in bind, so inflating and binding an existing root give the same
 * result. bind looks the ids up in a fixed order and stops at the first one that has no matching
 * view, throwing a NullPointerException that names it. A binding returned to the caller therefore
 * always has every field set.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;

public final class ActivityProgramBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast means the layout root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gramAdd;

  @NonNull
  public final SeekBar gramBright;

  @NonNull
  public final TextView gramBrightHint;

  @NonNull
  public final SeekBar gramSpeed;

  @NonNull
  public final TextView gramSpeedHint;

  @NonNull
  public final ImageView gramSwitch;

  @NonNull
  public final TabLayout gramTab;

  @NonNull
  public final ViewPager2 gramVp;

  /**
   * Only bind calls this, and only with views it has already checked for null.
   */
  private ActivityProgramBinding(@NonNull FrameLayout rootView, @NonNull ImageView gramAdd,
      @NonNull SeekBar gramBright, @NonNull TextView gramBrightHint, @NonNull SeekBar gramSpeed,
      @NonNull TextView gramSpeedHint, @NonNull ImageView gramSwitch, @NonNull TabLayout gramTab,
      @NonNull ViewPager2 gramVp) {
    this.rootView = rootView;
    this.gramAdd = gramAdd;
    this.gramBright = gramBright;
    this.gramBrightHint = gramBrightHint;
    this.gramSpeed = gramSpeed;
    this.gramSpeedHint = gramSpeedHint;
    this.gramSwitch = gramSwitch;
    this.gramTab = gramTab;
    this.gramVp = gramVp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attachToRoot stays false so
    // the root itself comes back for bind.
    View root = inflater.inflate(R.layout.activity_program, parent, false);
    // A true flag with a null parent throws at addView, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // The order here decides which id is reported when several are missing; if gram_add and
      // gram_vp are both absent, only gram_add is named.
      id = R.id.gram_add;
      ImageView gramAdd = ViewBindings.findChildViewById(rootView, id);
      if (gramAdd == null) {
        break missingId;
      }

      id = R.id.gram_bright;
      SeekBar gramBright = ViewBindings.findChildViewById(rootView, id);
      if (gramBright == null) {
        break missingId;
      }

      id = R.id.gram_bright_hint;
      TextView gramBrightHint = ViewBindings.findChildViewById(rootView, id);
      if (gramBrightHint == null) {
        break missingId;
      }

      id = R.id.gram_speed;
      SeekBar gramSpeed = ViewBindings.findChildViewById(rootView, id);
      if (gramSpeed == null) {
        break missingId;
      }

      id = R.id.gram_speed_hint;
      TextView gramSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (gramSpeedHint == null) {
        break missingId;
      }

      id = R.id.gram_switch;
      ImageView gramSwitch = ViewBindings.findChildViewById(rootView, id);
      if (gramSwitch == null) {
        break missingId;
      }

      id = R.id.gram_tab;
      TabLayout gramTab = ViewBindings.findChildViewById(rootView, id);
      if (gramTab == null) {
        break missingId;
      }

      // Last lookup; if only gram_vp is missing, the previous seven succeed and the exception
      // names gram_vp.
      id = R.id.gram_vp;
      ViewPager2 gramVp = ViewBindings.findChildViewById(rootView, id);
      if (gramVp == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new ActivityProgramBinding((FrameLayout) rootView, gramAdd, gramBright, gramBrightHint,
          gramSpeed, gramSpeedHint, gramSwitch, gramTab, gramVp);
    }
    // id still holds the failing lookup's id because each step assigns it before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
