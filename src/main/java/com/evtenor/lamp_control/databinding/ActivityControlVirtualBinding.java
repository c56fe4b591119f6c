/*
 * Binds the views of the activity_control_virtual layout to typed, final fields so callers can
 * reach them without their own findViewById calls. Control enters through either inflate overload,
 * which builds the layout and hands its root to bind, or through bind directly on a root that
 * already exists. bind looks up each required ID under that root in a fixed order and calls the
 * private constructor only when every lookup succeeds. If any lookup fails, it throws instead, so
 * a caller never receives a partly filled binding. getRoot returns the same root that bind was
 * given.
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
 * Instances come only from bind, because the constructor is private. Each field is final and set
 * once, so a binding always reflects the view tree it was bound to.
 */
public final class ActivityControlVirtualBinding implements ViewBinding {
    /**
     * Holds the view passed to bind, cast to CoordinatorLayout. It stays private and is exposed
     * only through getRoot.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Every public view field below is non-null because bind builds the object only after each
     * lookup has returned a view.
     */
    @NonNull
    public final FrameLayout ctrlCanvas;

    @NonNull
    public final AppCompatTextView ctrlCanvasHint;

    @NonNull
    public final ImageView ctrlCanvasImg;

    @NonNull
    public final LinearLayout ctrlCanvasLl;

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
     * Typed as plain View, as is ctrlImgTop, so only View methods are available on it without a
     * cast.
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
     * Uses the flexbox library's layout type, so the app must include that library for this class
     * to load.
     */
    @NonNull
    public final FlexboxLayout ctrlParam;

    @NonNull
    public final TextView ctrlRemote;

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

    @NonNull
    public final ImageView ivNavBack;

    /**
     * Only stores references and makes no checks of its own. The parameter order must match the
     * argument order in bind's constructor call, or views of the same type could be stored in the
     * wrong fields without any compile error.
     */
    private ActivityControlVirtualBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout ctrlCanvas,
            @NonNull AppCompatTextView ctrlCanvasHint, @NonNull ImageView ctrlCanvasImg,
            @NonNull LinearLayout ctrlCanvasLl, @NonNull FrameLayout ctrlCollect,
            @NonNull AppCompatTextView ctrlCollectHint, @NonNull ImageView ctrlCollectImg,
            @NonNull LinearLayout ctrlCollectLl, @NonNull FrameLayout ctrlCustom,
            @NonNull AppCompatTextView ctrlCustomHint, @NonNull ImageView ctrlCustomImg,
            @NonNull LinearLayout ctrlCustomLl, @NonNull ImageView ctrlImg, @NonNull View ctrlImgBottom,
            @NonNull View ctrlImgTop, @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo,
            @NonNull ImageView ctrlMemoIv, @NonNull FrameLayout ctrlMode, @NonNull AppCompatTextView ctrlModeHint,
            @NonNull ImageView ctrlModeImg, @NonNull ImageView ctrlModify, @NonNull TextView ctrlName,
            @NonNull FlexboxLayout ctrlParam, @NonNull TextView ctrlRemote, @NonNull ImageView ctrlReset,
            @NonNull ImageView ctrlSwitch, @NonNull ImageView ctrlSwitch2, @NonNull LinearLayout ctrlSwitch2Ll,
            @NonNull LinearLayout ctrlSwitchLl, @NonNull TextView ctrlVersion,
            @NonNull LinearLayout ctrlVersionLl, @NonNull ImageView ivNavBack) {
        this.rootView = rootView;
        this.ctrlCanvas = ctrlCanvas;
        this.ctrlCanvasHint = ctrlCanvasHint;
        this.ctrlCanvasImg = ctrlCanvasImg;
        this.ctrlCanvasLl = ctrlCanvasLl;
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
        this.ctrlRemote = ctrlRemote;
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
     * Returns the root view, for example to pass to setContentView or to attach elsewhere.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. With no parent, the inflater has nothing to build
     * the root's layout params from its XML layout attributes.
     */
    @NonNull
    public static ActivityControlVirtualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. When attachToParent is true, a null
     * parent makes the addView call throw a NullPointerException.
     */
    @NonNull
    public static ActivityControlVirtualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. With false it returns the layout's own root
        // rather than the parent, and that root is what bind needs. Attaching is then done
        // explicitly below.
        View root = inflater.inflate(R.layout.activity_control_virtual, parent, false);
        if (attachToParent) {
            // The root is added with addView after inflation, so it ends up as the last child of
            // parent.
            parent.addView(root);
        }
        // bind runs after any attaching, so the lookups start from the same root in both paths.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds all the IDs below. findChildViewById searches beneath
     * rootView and returns its match typed as the local variable, so a view of an unexpected class
     * would fail with a ClassCastException rather than the missing-view error.
     */
    @NonNull
    public static ActivityControlVirtualBinding bind(@NonNull View rootView) {
        // Holds the ID currently being looked up, so that after a break the code after the block
        // knows which ID was absent.
        int id;
        // A labeled block. Each failed lookup breaks out of it, skipping the return and falling
        // through to the throw at the end.
        missingId:
        {
            // Lookups run in the order written here, so when several IDs are absent the error
            // names the first one reached. For example, if both ctrl_canvas_hint and ctrl_mode are
            // absent, the message names ctrl_canvas_hint.
            id = R.id.ctrl_canvas;
            FrameLayout ctrlCanvas = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.ctrl_img_bottom;
            // Here and for ctrl_img_top, any view class is accepted, because the local type is
            // plain View.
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

            id = R.id.ctrl_param;
            FlexboxLayout ctrlParam = ViewBindings.findChildViewById(rootView, id);
            if (ctrlParam == null) {
                break missingId;
            }

            id = R.id.ctrl_remote;
            TextView ctrlRemote = ViewBindings.findChildViewById(rootView, id);
            if (ctrlRemote == null) {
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

            // This ID is resolved through another package's R class instead of this module's R,
            // but it is found and checked in the same way as the rest.
            id = com.zenmevel.common.R.id.iv_nav_back;
            ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
            if (ivNavBack == null) {
                break missingId;
            }

            // Reached only when all lookups have succeeded. The cast requires the root to be a
            // CoordinatorLayout. Any other root type throws a ClassCastException here, even though
            // every child view was found.
            return new ActivityControlVirtualBinding((CoordinatorLayout) rootView, ctrlCanvas, ctrlCanvasHint,
                    ctrlCanvasImg, ctrlCanvasLl, ctrlCollect, ctrlCollectHint, ctrlCollectImg, ctrlCollectLl,
                    ctrlCustom, ctrlCustomHint, ctrlCustomImg, ctrlCustomLl, ctrlImg, ctrlImgBottom, ctrlImgTop,
                    ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg, ctrlModify, ctrlName,
                    ctrlParam, ctrlRemote, ctrlReset, ctrlSwitch, ctrlSwitch2, ctrlSwitch2Ll, ctrlSwitchLl,
                    ctrlVersion, ctrlVersionLl, ivNavBack);
        }
        // Turns the failing ID into its resource name, in the "package:type/entry" form such as
        // one ending in "id/ctrl_mode", so the error is readable. It throws
        // Resources.NotFoundException instead if the ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown on purpose, so a layout that lacks a required view
        // fails when the binding is made rather than later, when a field would be used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
