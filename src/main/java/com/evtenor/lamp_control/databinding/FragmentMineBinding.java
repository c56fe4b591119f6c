/*
 * Binds the fragment_mine layout, rooted in a LinearLayout, to thirteen child views: seven
 * SuperTextViews, three ImageViews, two TextViews and one ConstraintLayout. Both inflate forms end
 * in bind, which resolves the ids in the same order as the fields. It stops at the first id it
 * cannot find and throws a NullPointerException naming it. When all resolve, it passes them to the
 * private constructor, which only stores them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperTextView;
import com.evtenor.lamp_control.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView mineAbout;

  @NonNull
  public final SuperTextView mineFirmware;

  @NonNull
  public final ImageView mineImg;

  @NonNull
  public final ImageView mineImprove;

  /**
   * mineInfo and mineInfoSt are distinct views with distinct ids, mine_info and mine_info_st; the
   * first is a ConstraintLayout, the second a SuperTextView.
   */
  @NonNull
  public final ConstraintLayout mineInfo;

  @NonNull
  public final SuperTextView mineInfoSt;

  @NonNull
  public final SuperTextView mineLanguage;

  @NonNull
  public final SuperTextView mineLayout;

  @NonNull
  public final TextView mineName;

  @NonNull
  public final SuperTextView minePermission;

  @NonNull
  public final TextView minePhone;

  @NonNull
  public final SuperTextView mineSetting;

  /**
   * The field named view maps to R.id.view and is an ImageView; it is the last id checked in bind.
   */
  @NonNull
  public final ImageView view;

  /**
   * Parameter order matches the field order and the call in bind. Adding a view means changing all
   * three together, since the parameters are positional and seven share the SuperTextView type, so
   * a swap would still compile.
   */
  private FragmentMineBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView mineAbout, @NonNull SuperTextView mineFirmware,
      @NonNull ImageView mineImg, @NonNull ImageView mineImprove, @NonNull ConstraintLayout mineInfo,
      @NonNull SuperTextView mineInfoSt, @NonNull SuperTextView mineLanguage,
      @NonNull SuperTextView mineLayout, @NonNull TextView mineName,
      @NonNull SuperTextView minePermission, @NonNull TextView minePhone,
      @NonNull SuperTextView mineSetting, @NonNull ImageView view) {
    this.rootView = rootView;
    this.mineAbout = mineAbout;
    this.mineFirmware = mineFirmware;
    this.mineImg = mineImg;
    this.mineImprove = mineImprove;
    this.mineInfo = mineInfo;
    this.mineInfoSt = mineInfoSt;
    this.mineLanguage = mineLanguage;
    this.mineLayout = mineLayout;
    this.mineName = mineName;
    this.minePermission = minePermission;
    this.minePhone = minePhone;
    this.mineSetting = mineSetting;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached so that bind sees fragment_mine's own root, which must be a LinearLayout
    // for the cast in bind.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mine_about;
      // Each lookup's result is cast to the declared type on assignment, so a mine_about view of
      // another class throws ClassCastException rather than breaking out.
      SuperTextView mineAbout = ViewBindings.findChildViewById(rootView, id);
      if (mineAbout == null) {
        break missingId;
      }

      id = R.id.mine_firmware;
      SuperTextView mineFirmware = ViewBindings.findChildViewById(rootView, id);
      if (mineFirmware == null) {
        break missingId;
      }

      id = R.id.mine_img;
      ImageView mineImg = ViewBindings.findChildViewById(rootView, id);
      if (mineImg == null) {
        break missingId;
      }

      id = R.id.mine_improve;
      ImageView mineImprove = ViewBindings.findChildViewById(rootView, id);
      if (mineImprove == null) {
        break missingId;
      }

      id = R.id.mine_info;
      ConstraintLayout mineInfo = ViewBindings.findChildViewById(rootView, id);
      if (mineInfo == null) {
        break missingId;
      }

      id = R.id.mine_info_st;
      SuperTextView mineInfoSt = ViewBindings.findChildViewById(rootView, id);
      if (mineInfoSt == null) {
        break missingId;
      }

      id = R.id.mine_language;
      SuperTextView mineLanguage = ViewBindings.findChildViewById(rootView, id);
      if (mineLanguage == null) {
        break missingId;
      }

      id = R.id.mine_layout;
      SuperTextView mineLayout = ViewBindings.findChildViewById(rootView, id);
      if (mineLayout == null) {
        break missingId;
      }

      // mine_name and mine_phone are plain TextViews, unlike the SuperTextView rows around them.
      id = R.id.mine_name;
      TextView mineName = ViewBindings.findChildViewById(rootView, id);
      if (mineName == null) {
        break missingId;
      }

      id = R.id.mine_permission;
      SuperTextView minePermission = ViewBindings.findChildViewById(rootView, id);
      if (minePermission == null) {
        break missingId;
      }

      id = R.id.mine_phone;
      TextView minePhone = ViewBindings.findChildViewById(rootView, id);
      if (minePhone == null) {
        break missingId;
      }

      id = R.id.mine_setting;
      SuperTextView mineSetting = ViewBindings.findChildViewById(rootView, id);
      if (mineSetting == null) {
        break missingId;
      }

      // Reached only after the twelve earlier lookups succeed.
      id = R.id.view;
      ImageView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new FragmentMineBinding((LinearLayout) rootView, mineAbout, mineFirmware, mineImg,
          mineImprove, mineInfo, mineInfoSt, mineLanguage, mineLayout, mineName, minePermission,
          minePhone, mineSetting, view);
    }
    // Example: if mine_language is absent, the first six lookups succeed, id is set to
    // R.id.mine_language, the break jumps here and the message names mine_language; the later six
    // ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
