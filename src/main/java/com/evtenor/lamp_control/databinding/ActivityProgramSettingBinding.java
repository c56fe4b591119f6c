/*
 * Binds the views of the activity_program_setting layout, whose root is a LinearLayout, to
 * thirteen non-null final fields, mostly TextViews each paired with a LinearLayout, plus a
 * FrameLayout and a DrawableTextView from com.zenmevel.common.view. The two inflate methods
 * inflate the layout and pass its root to bind, so both paths yield the same binding. bind looks
 * up all thirteen ids in a fixed order and constructs the binding only when every one is found;
 * the first id with no matching view is turned into its resource name and thrown in a
 * NullPointerException. A caller holding a binding can therefore use any field without a null
 * check.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.DrawableTextView;

public final class ActivityProgramSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; its LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deviceAlign;

  @NonNull
  public final LinearLayout deviceAlignLl;

  @NonNull
  public final TextView deviceChip;

  @NonNull
  public final LinearLayout deviceChipLl;

  @NonNull
  public final FrameLayout deviceDel;

  /**
   * The only field whose class comes from com.zenmevel.common.view; bind assigns the lookup result
   * straight to this type.
   */
  @NonNull
  public final DrawableTextView deviceDelImg;

  @NonNull
  public final TextView deviceFirm;

  @NonNull
  public final LinearLayout deviceFirmLl;

  @NonNull
  public final TextView deviceMemo;

  @NonNull
  public final LinearLayout deviceMemoLl;

  @NonNull
  public final TextView deviceMemory;

  @NonNull
  public final LinearLayout deviceMemoryLl;

  @NonNull
  public final TextView deviceTitle;

  /**
   * Private so that instances exist only through bind, which supplies a found view for every
   * parameter.
   */
  private ActivityProgramSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceAlign, @NonNull LinearLayout deviceAlignLl,
      @NonNull TextView deviceChip, @NonNull LinearLayout deviceChipLl,
      @NonNull FrameLayout deviceDel, @NonNull DrawableTextView deviceDelImg,
      @NonNull TextView deviceFirm, @NonNull LinearLayout deviceFirmLl, @NonNull TextView deviceMemo,
      @NonNull LinearLayout deviceMemoLl, @NonNull TextView deviceMemory,
      @NonNull LinearLayout deviceMemoryLl, @NonNull TextView deviceTitle) {
    this.rootView = rootView;
    this.deviceAlign = deviceAlign;
    this.deviceAlignLl = deviceAlignLl;
    this.deviceChip = deviceChip;
    this.deviceChipLl = deviceChipLl;
    this.deviceDel = deviceDel;
    this.deviceDelImg = deviceDelImg;
    this.deviceFirm = deviceFirm;
    this.deviceFirmLl = deviceFirmLl;
    this.deviceMemo = deviceMemo;
    this.deviceMemoLl = deviceMemoLl;
    this.deviceMemory = deviceMemory;
    this.deviceMemoryLl = deviceMemoryLl;
    this.deviceTitle = deviceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProgramSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without parent-built layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProgramSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root itself, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_program_setting, parent, false);
    // With the flag true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProgramSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // Each step stores the id before searching so a break leaves the failing id behind: with
      // device_align found and device_align_ll absent, the message names device_align_ll.
      id = R.id.device_align;
      TextView deviceAlign = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlign == null) {
        break missingId;
      }

      id = R.id.device_align_ll;
      LinearLayout deviceAlignLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlignLl == null) {
        break missingId;
      }

      id = R.id.device_chip;
      TextView deviceChip = ViewBindings.findChildViewById(rootView, id);
      if (deviceChip == null) {
        break missingId;
      }

      id = R.id.device_chip_ll;
      LinearLayout deviceChipLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceChipLl == null) {
        break missingId;
      }

      id = R.id.device_del;
      FrameLayout deviceDel = ViewBindings.findChildViewById(rootView, id);
      if (deviceDel == null) {
        break missingId;
      }

      id = R.id.device_del_img;
      // Because findChildViewById is generic, a view with this id that is not a DrawableTextView
      // throws ClassCastException at this assignment rather than being reported as missing.
      DrawableTextView deviceDelImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceDelImg == null) {
        break missingId;
      }

      id = R.id.device_firm;
      TextView deviceFirm = ViewBindings.findChildViewById(rootView, id);
      if (deviceFirm == null) {
        break missingId;
      }

      id = R.id.device_firm_ll;
      LinearLayout deviceFirmLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceFirmLl == null) {
        break missingId;
      }

      id = R.id.device_memo;
      TextView deviceMemo = ViewBindings.findChildViewById(rootView, id);
      if (deviceMemo == null) {
        break missingId;
      }

      id = R.id.device_memo_ll;
      LinearLayout deviceMemoLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceMemoLl == null) {
        break missingId;
      }

      id = R.id.device_memory;
      TextView deviceMemory = ViewBindings.findChildViewById(rootView, id);
      if (deviceMemory == null) {
        break missingId;
      }

      id = R.id.device_memory_ll;
      LinearLayout deviceMemoryLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceMemoryLl == null) {
        break missingId;
      }

      // Last of the thirteen lookups; only when it succeeds does control reach the constructor.
      id = R.id.device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root class throws
      // ClassCastException here.
      return new ActivityProgramSettingBinding((LinearLayout) rootView, deviceAlign, deviceAlignLl,
          deviceChip, deviceChipLl, deviceDel, deviceDelImg, deviceFirm, deviceFirmLl, deviceMemo,
          deviceMemoLl, deviceMemory, deviceMemoryLl, deviceTitle);
    }
    // Reached only through a break, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
