/*
 * Binds the views of the activity_control_virtual_2d layout to typed final fields, so callers
 * reach them without their own findViewById calls. inflate builds the view tree from that layout
 * and hands its root to bind, and bind can also be called on a tree built elsewhere. bind looks up
 * 36 child views by id, in a fixed order, and throws on the first one it cannot find. When all are
 * found, it passes them to the private constructor, which only stores them, and getRoot later
 * returns the CoordinatorLayout at the top of the tree.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.evtenor.lamp_control.R;

/**
 * Every field is final and assigned once in the constructor, so a binding refers to one view tree
 * for its whole life; a fresh tree needs a new inflate or bind call.
 */
public final class ActivityControlVirtual2dBinding implements ViewBinding {
  /**
   * Unlike the child views, the root is private and reached only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout ctrlCanvas;

  @NonNull
  public final AppCompatTextView ctrlCanvasHint;

  @NonNull
  public final ImageView ctrlCanvasImg;

  @NonNull
  public final LinearLayout ctrlCanvasLl;

  @NonNull
  public final FrameLayout ctrlCard;

  @NonNull
  public final AppCompatTextView ctrlCardHint;

  @NonNull
  public final ImageView ctrlCardImg;

  @NonNull
  public final LinearLayout ctrlCardLl;

  @NonNull
  public final FrameLayout ctrlCollect;

  @NonNull
  public final AppCompatTextView ctrlCollectHint;

  @NonNull
  public final ImageView ctrlCollectImg;

  @NonNull
  public final LinearLayout ctrlCollectLl;

  @NonNull
  public final FrameLayout ctrlCustom;

  @NonNull
  public final AppCompatTextView ctrlCustomHint;

  @NonNull
  public final ImageView ctrlCustomImg;

  @NonNull
  public final LinearLayout ctrlCustomLl;

  @NonNull
  public final ImageView ctrlImg;

  /**
   * ctrlImgBottom and ctrlImgTop are typed as plain View, so bind accepts any view class for those
   * two ids and callers get only View methods on them.
   */
  @NonNull
  public final View ctrlImgBottom;

  @NonNull
  public final View ctrlImgTop;

  @NonNull
  public final ImageView ctrlManual;

  @NonNull
  public final TextView ctrlMemo;

  @NonNull
  public final ImageView ctrlMemoIv;

  @NonNull
  public final FrameLayout ctrlMode;

  @NonNull
  public final AppCompatTextView ctrlModeHint;

  @NonNull
  public final ImageView ctrlModeImg;

  @NonNull
  public final ImageView ctrlModify;

  @NonNull
  public final TextView ctrlName;

  /**
   * bind requires the view with id ctrl_param to be a FlexboxLayout or a subclass; any other class
   * makes the assignment in bind throw ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final FlexboxLayout ctrlParam;

  @NonNull
  public final ImageView ctrlReset;

  @NonNull
  public final ImageView ctrlSwitch;

  @NonNull
  public final ImageView ctrlSwitch2;

  @NonNull
  public final LinearLayout ctrlSwitch2Ll;

  @NonNull
  public final LinearLayout ctrlSwitchLl;

  @NonNull
  public final TextView ctrlVersion;

  @NonNull
  public final LinearLayout ctrlVersionLl;

  /**
   * This is the only field whose id comes from an R class other than this layout's own, so the
   * layout tree must still contain a view carrying that id.
   */
  @NonNull
  public final ImageView ivNavBack;

  /**
   * Takes the root, then the 36 children in the same order as the fields. Only bind calls it, and
   * only after every lookup returned non-null, so no field of a built binding holds null.
   */
  private ActivityControlVirtual2dBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
      @NonNull ImageView ctrlCanvasImg, @NonNull LinearLayout ctrlCanvasLl,
      @NonNull FrameLayout ctrlCard, @NonNull AppCompatTextView ctrlCardHint,
      @NonNull ImageView ctrlCardImg, @NonNull LinearLayout ctrlCardLl,
      @NonNull FrameLayout ctrlCollect, @NonNull AppCompatTextView ctrlCollectHint,
      @NonNull ImageView ctrlCollectImg, @NonNull LinearLayout ctrlCollectLl,
      @NonNull FrameLayout ctrlCustom, @NonNull AppCompatTextView ctrlCustomHint,
      @NonNull ImageView ctrlCustomImg, @NonNull LinearLayout ctrlCustomLl,
      @NonNull ImageView ctrlImg, @NonNull View ctrlImgBottom, @NonNull View ctrlImgTop,
      @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo, @NonNull ImageView ctrlMemoIv,
      @NonNull FrameLayout ctrlMode, @NonNull AppCompatTextView ctrlModeHint,
      @NonNull ImageView ctrlModeImg, @NonNull ImageView ctrlModify, @NonNull TextView ctrlName,
      @NonNull FlexboxLayout ctrlParam, @NonNull ImageView ctrlReset, @NonNull ImageView ctrlSwitch,
      @NonNull ImageView ctrlSwitch2, @NonNull LinearLayout ctrlSwitch2Ll,
      @NonNull LinearLayout ctrlSwitchLl, @NonNull TextView ctrlVersion,
      @NonNull LinearLayout ctrlVersionLl, @NonNull ImageView ivNavBack) {
    this.rootView = rootView;
    this.ctrlCanvas = ctrlCanvas;
    this.ctrlCanvasHint = ctrlCanvasHint;
    this.ctrlCanvasImg = ctrlCanvasImg;
    this.ctrlCanvasLl = ctrlCanvasLl;
    this.ctrlCard = ctrlCard;
    this.ctrlCardHint = ctrlCardHint;
    this.ctrlCardImg = ctrlCardImg;
    this.ctrlCardLl = ctrlCardLl;
    this.ctrlCollect = ctrlCollect;
    this.ctrlCollectHint = ctrlCollectHint;
    this.ctrlCollectImg = ctrlCollectImg;
    this.ctrlCollectLl = ctrlCollectLl;
    this.ctrlCustom = ctrlCustom;
    this.ctrlCustomHint = ctrlCustomHint;
    this.ctrlCustomImg = ctrlCustomImg;
    this.ctrlCustomLl = ctrlCustomLl;
    this.ctrlImg = ctrlImg;
    this.ctrlImgBottom = ctrlImgBottom;
    this.ctrlImgTop = ctrlImgTop;
    this.ctrlManual = ctrlManual;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoIv = ctrlMemoIv;
    this.ctrlMode = ctrlMode;
    this.ctrlModeHint = ctrlModeHint;
    this.ctrlModeImg = ctrlModeImg;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlParam = ctrlParam;
    this.ctrlReset = ctrlReset;
    this.ctrlSwitch = ctrlSwitch;
    this.ctrlSwitch2 = ctrlSwitch2;
    this.ctrlSwitch2Ll = ctrlSwitch2Ll;
    this.ctrlSwitchLl = ctrlSwitchLl;
    this.ctrlVersion = ctrlVersion;
    this.ctrlVersionLl = ctrlVersionLl;
    this.ivNavBack = ivNavBack;
  }

  /**
   * Returns the same view that was given to bind, already narrowed to CoordinatorLayout, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout_ attributes take effect only once the root is added to some parent.
   */
  @NonNull
  public static ActivityControlVirtual2dBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it supplies layout params for the root even if attachToParent is false;
   * the result is the binding, never the parent.
   */
  @NonNull
  public static ActivityControlVirtual2dBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the tree itself, so it returns the layout's
    // own root rather than the parent, and bind below gets the CoordinatorLayout it expects.
    View root = inflater.inflate(R.layout.activity_control_virtual_2d, parent, false);
    // attachToParent must be false whenever parent is null, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as any caller-supplied tree.
    return bind(root);
  }

  /**
   * Works on any tree whose top view is a CoordinatorLayout and which holds all 36 ids below it;
   * any view found under an id must match the field's type.
   */
  @NonNull
  public static ActivityControlVirtual2dBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported.
    int id;
    // A break from this labeled block jumps past the return to the throw below, with id still
    // holding the last id tried. For example, if ctrl_card_hint is missing, the first five lookups
    // succeed, id is set to R.id.ctrl_card_hint, its lookup returns null, and the message names
    // ctrl_card_hint.
    missingId: {
      // id is set before each lookup so that, on a break, it names the view that failed and not
      // the one before it.
      id = R.id.ctrl_canvas;
      // findChildViewById returns null when no view with this id is found under rootView. Its
      // generic result is cast on assignment, so a view of the wrong class throws
      // ClassCastException here instead of reaching the missing-view path.
      FrameLayout ctrlCanvas = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first null, so when several views are absent only the earliest in this
      // order is reported.
      if (ctrlCanvas == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_hint;
      AppCompatTextView ctrlCanvasHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasHint == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_img;
      ImageView ctrlCanvasImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasImg == null) {
        break missingId;
      }

      id = R.id.ctrl_canvas_ll;
      LinearLayout ctrlCanvasLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCanvasLl == null) {
        break missingId;
      }

      id = R.id.ctrl_card;
      FrameLayout ctrlCard = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCard == null) {
        break missingId;
      }

      id = R.id.ctrl_card_hint;
      AppCompatTextView ctrlCardHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCardHint == null) {
        break missingId;
      }

      id = R.id.ctrl_card_img;
      ImageView ctrlCardImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCardImg == null) {
        break missingId;
      }

      id = R.id.ctrl_card_ll;
      LinearLayout ctrlCardLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCardLl == null) {
        break missingId;
      }

      id = R.id.ctrl_collect;
      FrameLayout ctrlCollect = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollect == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_hint;
      AppCompatTextView ctrlCollectHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectHint == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_img;
      ImageView ctrlCollectImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectImg == null) {
        break missingId;
      }

      id = R.id.ctrl_collect_ll;
      LinearLayout ctrlCollectLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCollectLl == null) {
        break missingId;
      }

      id = R.id.ctrl_custom;
      FrameLayout ctrlCustom = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustom == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_hint;
      AppCompatTextView ctrlCustomHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomHint == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_img;
      ImageView ctrlCustomImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomImg == null) {
        break missingId;
      }

      id = R.id.ctrl_custom_ll;
      LinearLayout ctrlCustomLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlCustomLl == null) {
        break missingId;
      }

      id = R.id.ctrl_img;
      ImageView ctrlImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlImg == null) {
        break missingId;
      }

      // These two lookups ask only for a View, so any view class carrying these ids passes.
      id = R.id.ctrl_img_bottom;
      View ctrlImgBottom = ViewBindings.findChildViewById(rootView, id);
      if (ctrlImgBottom == null) {
        break missingId;
      }

      id = R.id.ctrl_img_top;
      View ctrlImgTop = ViewBindings.findChildViewById(rootView, id);
      if (ctrlImgTop == null) {
        break missingId;
      }

      id = R.id.ctrl_manual;
      ImageView ctrlManual = ViewBindings.findChildViewById(rootView, id);
      if (ctrlManual == null) {
        break missingId;
      }

      id = R.id.ctrl_memo;
      TextView ctrlMemo = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemo == null) {
        break missingId;
      }

      id = R.id.ctrl_memo_iv;
      ImageView ctrlMemoIv = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemoIv == null) {
        break missingId;
      }

      id = R.id.ctrl_mode;
      FrameLayout ctrlMode = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMode == null) {
        break missingId;
      }

      id = R.id.ctrl_mode_hint;
      AppCompatTextView ctrlModeHint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModeHint == null) {
        break missingId;
      }

      id = R.id.ctrl_mode_img;
      ImageView ctrlModeImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModeImg == null) {
        break missingId;
      }

      id = R.id.ctrl_modify;
      ImageView ctrlModify = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModify == null) {
        break missingId;
      }

      id = R.id.ctrl_name;
      TextView ctrlName = ViewBindings.findChildViewById(rootView, id);
      if (ctrlName == null) {
        break missingId;
      }

      // FlexboxLayout comes from the flexbox library, which must be on the classpath for this
      // lookup and cast to work.
      id = R.id.ctrl_param;
      FlexboxLayout ctrlParam = ViewBindings.findChildViewById(rootView, id);
      if (ctrlParam == null) {
        break missingId;
      }

      id = R.id.ctrl_reset;
      ImageView ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
        break missingId;
      }

      id = R.id.ctrl_switch;
      ImageView ctrlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch == null) {
        break missingId;
      }

      id = R.id.ctrl_switch2;
      ImageView ctrlSwitch2 = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch2 == null) {
        break missingId;
      }

      id = R.id.ctrl_switch2_ll;
      LinearLayout ctrlSwitch2Ll = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitch2Ll == null) {
        break missingId;
      }

      id = R.id.ctrl_switch_ll;
      LinearLayout ctrlSwitchLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSwitchLl == null) {
        break missingId;
      }

      id = R.id.ctrl_version;
      TextView ctrlVersion = ViewBindings.findChildViewById(rootView, id);
      if (ctrlVersion == null) {
        break missingId;
      }

      id = R.id.ctrl_version_ll;
      LinearLayout ctrlVersionLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlVersionLl == null) {
        break missingId;
      }

      // This id comes from an R class outside this package; getResourceName below still maps it to
      // its full name if this lookup fails.
      id = com.zenmevel.common.R.id.iv_nav_back;
      ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
      if (ivNavBack == null) {
        break missingId;
      }

      // rootView is cast only after all 36 lookups succeed, so a tree whose top view is not a
      // CoordinatorLayout fails here with ClassCastException, not the missing-view exception.
      return new ActivityControlVirtual2dBinding((CoordinatorLayout) rootView, ctrlCanvas,
          ctrlCanvasHint, ctrlCanvasImg, ctrlCanvasLl, ctrlCard, ctrlCardHint, ctrlCardImg,
          ctrlCardLl, ctrlCollect, ctrlCollectHint, ctrlCollectImg, ctrlCollectLl, ctrlCustom,
          ctrlCustomHint, ctrlCustomImg, ctrlCustomLl, ctrlImg, ctrlImgBottom, ctrlImgTop,
          ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg, ctrlModify,
          ctrlName, ctrlParam, ctrlReset, ctrlSwitch, ctrlSwitch2, ctrlSwitch2Ll, ctrlSwitchLl,
          ctrlVersion, ctrlVersionLl, ivNavBack);
    }
    // This turns the numeric id into its full name for the message, for example "Missing required
    // view with ID: com.evtenor.lamp_control:id/ctrl_canvas". The id always comes from an R class,
    // so the name lookup resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception reaches callers of inflate too, since inflate returns whatever bind gives back
    // and catches nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
