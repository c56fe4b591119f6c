/*
 * Exposes the 20 views of R.layout.activity_table_w2 as typed final fields. The inflate overloads
 * inflate the layout and delegate to bind, which looks the views up by id in declaration order and
 * throws a NullPointerException naming the first absent one. Instances are built only by bind and
 * never change afterwards, so code holding a binding can read any field without a null check.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.evtenor.lamp_control.R;

/**
 * Holds the views of R.layout.activity_table_w2. The root must be a CoordinatorLayout. Four ids
 * are resolved from com.zenmevel.common.R instead of this module's R.
 */
public final class ActivityTableW2Binding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout because bind casts the root; getRoot is its only accessor.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ctrlAdd;

  @NonNull
  public final ImageView ctrlImg;

  @NonNull
  public final FrameLayout ctrlLayout;

  @NonNull
  public final ImageView ctrlLayoutImg;

  @NonNull
  public final TextView ctrlMemo;

  /**
   * The element with id ctrl_memory must be a ProgressBar or a subclass of it; a different widget
   * class fails with ClassCastException during bind.
   */
  @NonNull
  public final ProgressBar ctrlMemory;

  @NonNull
  public final TextView ctrlMemoryHint;

  @NonNull
  public final TextView ctrlName;

  @NonNull
  public final ImageView ctrlProject;

  @NonNull
  public final FrameLayout ctrlSet;

  /**
   * Declared as plain View, so any widget class under ctrl_set_badge satisfies the lookup.
   */
  @NonNull
  public final View ctrlSetBadge;

  @NonNull
  public final ImageView ctrlSetImg;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final FrameLayout ctrlTest;

  @NonNull
  public final ImageView ctrlTestImg;

  @NonNull
  public final ImageView ctrlTrial;

  /**
   * Must be a LottieAnimationView from the Lottie library; as with the other typed fields, a
   * different class under this id throws ClassCastException inside bind.
   */
  @NonNull
  public final LottieAnimationView emptyImg;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final ImageView ivNavBack;

  /**
   * Holds the RecyclerView found under recycle_list. The binding stores only the view, so no
   * adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView recycleList;

  /**
   * Only bind calls this, after every lookup has succeeded. Arguments are positional and several
   * share a type, so their order must stay aligned with the call in bind.
   */
  private ActivityTableW2Binding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ctrlAdd,
      @NonNull ImageView ctrlImg, @NonNull FrameLayout ctrlLayout,
      @NonNull ImageView ctrlLayoutImg, @NonNull TextView ctrlMemo, @NonNull ProgressBar ctrlMemory,
      @NonNull TextView ctrlMemoryHint, @NonNull TextView ctrlName, @NonNull ImageView ctrlProject,
      @NonNull FrameLayout ctrlSet, @NonNull View ctrlSetBadge, @NonNull ImageView ctrlSetImg,
      @NonNull ImageView ctrlSwitch, @NonNull FrameLayout ctrlTest, @NonNull ImageView ctrlTestImg,
      @NonNull ImageView ctrlTrial, @NonNull LottieAnimationView emptyImg,
      @NonNull FrameLayout emptyView, @NonNull ImageView ivNavBack,
      @NonNull RecyclerView recycleList) {
    this.rootView = rootView;
    this.ctrlAdd = ctrlAdd;
    this.ctrlImg = ctrlImg;
    this.ctrlLayout = ctrlLayout;
    this.ctrlLayoutImg = ctrlLayoutImg;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemory = ctrlMemory;
    this.ctrlMemoryHint = ctrlMemoryHint;
    this.ctrlName = ctrlName;
    this.ctrlProject = ctrlProject;
    this.ctrlSet = ctrlSet;
    this.ctrlSetBadge = ctrlSetBadge;
    this.ctrlSetImg = ctrlSetImg;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlTest = ctrlTest;
    this.ctrlTestImg = ctrlTestImg;
    this.ctrlTrial = ctrlTrial;
    this.emptyImg = emptyImg;
    this.emptyView = emptyView;
    this.ivNavBack = ivNavBack;
    this.recycleList = recycleList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root gets no parent and no layout params
   * from one.
   */
  @NonNull
  public static ActivityTableW2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach even when attachToParent is true. Attaching is done with
   * parent.addView, which needs a non-null parent, and it happens before bind, so a missing view
   * throws after the root has already been added.
   */
  @NonNull
  public static ActivityTableW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_table_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views from top to bottom. The labeled block missingId is left by break at the
   * first null, which skips the constructor call and falls through to the throw.
   */
  @NonNull
  public static ActivityTableW2Binding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id survives the break. For example, if ctrl_memory is
    // missing, id ends as R.id.ctrl_memory and the message names it, while ctrl_memory_hint and
    // the later ids are never searched.
    int id;
    missingId: {
      id = R.id.ctrl_add;
      ImageView ctrlAdd = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAdd == null) {
        break missingId;
      }

      id = R.id.ctrl_img;
      ImageView ctrlImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlImg == null) {
        break missingId;
      }

      id = R.id.ctrl_layout;
      FrameLayout ctrlLayout = ViewBindings.findChildViewById(rootView, id);
      if (ctrlLayout == null) {
        break missingId;
      }

      id = R.id.ctrl_layout_img;
      ImageView ctrlLayoutImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlLayoutImg == null) {
        break missingId;
      }

      id = R.id.ctrl_memo;
      TextView ctrlMemo = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemo == null) {
        break missingId;
      }

      id = R.id.ctrl_memory;
      ProgressBar ctrlMemory = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemory == null) {
        break missingId;
      }

      id = R.id.ctrl_memory_hint;
      TextView ctrlMemoryHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemoryHint == null) {
        break missingId;
      }

      id = R.id.ctrl_name;
      TextView ctrlName = ViewBindings.findChildViewById(rootView, id);
      if (ctrlName == null) {
        break missingId;
      }

      id = R.id.ctrl_project;
      ImageView ctrlProject = ViewBindings.findChildViewById(rootView, id);
      if (ctrlProject == null) {
        break missingId;
      }

      id = R.id.ctrl_set;
      FrameLayout ctrlSet = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSet == null) {
        break missingId;
      }

      id = R.id.ctrl_set_badge;
      View ctrlSetBadge = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSetBadge == null) {
        break missingId;
      }

      id = R.id.ctrl_set_img;
      ImageView ctrlSetImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSetImg == null) {
        break missingId;
      }

      id = R.id.ctrl_switch;
      ImageView ctrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch == null) {
        break missingId;
      }

      id = R.id.ctrl_test;
      FrameLayout ctrlTest = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTest == null) {
        break missingId;
      }

      id = R.id.ctrl_test_img;
      ImageView ctrlTestImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTestImg == null) {
        break missingId;
      }

      id = R.id.ctrl_trial;
      ImageView ctrlTrial = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTrial == null) {
        break missingId;
      }

      // This id and the three that follow come from com.zenmevel.common.R. Renaming them in that
      // module breaks these lookups.
      id = com.zenmevel.common.R.id.empty_img;
      LottieAnimationView emptyImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyImg == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      id = com.zenmevel.common.R.id.recycle_list;
      RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
      if (recycleList == null) {
        break missingId;
      }

      // Only reached with all 20 views found; a root that is not a CoordinatorLayout fails here
      // with ClassCastException rather than the missing-view message.
      return new ActivityTableW2Binding((CoordinatorLayout) rootView, ctrlAdd, ctrlImg, ctrlLayout,
          ctrlLayoutImg, ctrlMemo, ctrlMemory, ctrlMemoryHint, ctrlName, ctrlProject, ctrlSet,
          ctrlSetBadge, ctrlSetImg, ctrlSwitch, ctrlTest, ctrlTestImg, ctrlTrial, emptyImg,
          emptyView, ivNavBack, recycleList);
    }
    // getResourceName turns the stored numeric id into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
