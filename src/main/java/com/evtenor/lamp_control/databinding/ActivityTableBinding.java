/*
 * Finds the views of the activity_table layout by resource ID once and keeps them in public final
 * fields, so callers reach each control without repeated lookups. Both inflate overloads build the
 * view tree from R.layout.activity_table and pass its root to bind. bind searches for each
 * required ID in a fixed order. If every view is found, it hands them all to the private
 * constructor. If any lookup returns null, it stops there and throws a NullPointerException naming
 * the first missing ID. getRoot then returns the same root view that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

/**
 * Instances come only from bind, because the constructor is private. Each one ties a single
 * inflated tree to the references found in it.
 */
public final class ActivityTableBinding implements ViewBinding {
    /**
     * Typed CoordinatorLayout because bind casts the view it receives to that class. A root of any
     * other class fails with a ClassCastException, and that happens only after every child lookup
     * has already succeeded.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Like each public field below, this is set once from the view bind found under the matching
     * ID, here R.id.ctrl_bright. bind throws before construction if any lookup fails, so none of
     * these fields is null on a constructed instance.
     */
    @NonNull
    public final AmountView ctrlBright;

    @NonNull
    public final ConstraintLayout ctrlBrightCl;

    @NonNull
    public final TextView ctrlBrightHint;

    @NonNull
    public final FrameLayout ctrlCanvas;

    @NonNull
    public final AppCompatTextView ctrlCanvasHint;

    @NonNull
    public final ImageView ctrlCanvasImg;

    @NonNull
    public final LinearLayout ctrlCanvasLl;

    @NonNull
    public final ConstraintLayout ctrlChip;

    @NonNull
    public final TextView ctrlChipHint;

    @NonNull
    public final FrameLayout ctrlCollect;

    @NonNull
    public final AppCompatTextView ctrlCollectHint;

    @NonNull
    public final ImageView ctrlCollectImg;

    @NonNull
    public final LinearLayout ctrlCollectLl;

    @NonNull
    public final ConstraintLayout ctrlCount;

    @NonNull
    public final TextView ctrlCountHint;

    @NonNull
    public final FrameLayout ctrlCustom;

    @NonNull
    public final AppCompatTextView ctrlCustomHint;

    @NonNull
    public final ImageView ctrlCustomImg;

    @NonNull
    public final LinearLayout ctrlCustomLl;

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

    @NonNull
    public final ConstraintLayout ctrlRate;

    @NonNull
    public final TextView ctrlRateHint;

    @NonNull
    public final ImageView ctrlReset;

    @NonNull
    public final ConstraintLayout ctrlRgb;

    @NonNull
    public final TextView ctrlRgbHint;

    /**
     * Second field of the custom AmountView type, found under R.id.ctrl_speed. Its lookup comes
     * after the rgb hint, so a missing speed view is reported only if every earlier ID was found.
     */
    @NonNull
    public final AmountView ctrlSpeed;

    @NonNull
    public final TextView ctrlSpeedHint;

    @NonNull
    public final ImageView ctrlSwitch;

    @NonNull
    public final TextView ctrlVersion;

    /**
     * The only field whose ID comes from another package's R class. The lookup still runs against
     * this layout's root, so the view carrying that ID must sit inside this tree.
     */
    @NonNull
    public final ImageView ivNavBack;

    /**
     * view1 to view6 are plain TextViews looked up last in bind, in numeric order. A layout that
     * lacks one of them fails only after every ctrl view was already found.
     */
    @NonNull
    public final TextView view1;

    @NonNull
    public final TextView view2;

    @NonNull
    public final TextView view3;

    @NonNull
    public final TextView view4;

    @NonNull
    public final TextView view5;

    @NonNull
    public final TextView view6;

    /**
     * Stores its arguments as given and checks nothing itself; it relies on bind having rejected
     * null lookups. Many parameters share a type, for example the TextViews and ImageViews.
     * Swapping two of them in the call from bind would still compile but wire the wrong view to a
     * field, so the argument order there must match this list exactly.
     */
    private ActivityTableBinding(@NonNull CoordinatorLayout rootView, @NonNull AmountView ctrlBright,
            @NonNull ConstraintLayout ctrlBrightCl, @NonNull TextView ctrlBrightHint,
            @NonNull FrameLayout ctrlCanvas, @NonNull AppCompatTextView ctrlCanvasHint,
            @NonNull ImageView ctrlCanvasImg, @NonNull LinearLayout ctrlCanvasLl,
            @NonNull ConstraintLayout ctrlChip, @NonNull TextView ctrlChipHint,
            @NonNull FrameLayout ctrlCollect, @NonNull AppCompatTextView ctrlCollectHint,
            @NonNull ImageView ctrlCollectImg, @NonNull LinearLayout ctrlCollectLl,
            @NonNull ConstraintLayout ctrlCount, @NonNull TextView ctrlCountHint,
            @NonNull FrameLayout ctrlCustom, @NonNull AppCompatTextView ctrlCustomHint,
            @NonNull ImageView ctrlCustomImg, @NonNull LinearLayout ctrlCustomLl,
            @NonNull ImageView ctrlManual, @NonNull TextView ctrlMemo, @NonNull ImageView ctrlMemoIv,
            @NonNull FrameLayout ctrlMode,
            @NonNull AppCompatTextView ctrlModeHint, @NonNull ImageView ctrlModeImg,
            @NonNull ImageView ctrlModify, @NonNull TextView ctrlName, @NonNull ConstraintLayout ctrlRate,
            @NonNull TextView ctrlRateHint, @NonNull ImageView ctrlReset,
            @NonNull ConstraintLayout ctrlRgb, @NonNull TextView ctrlRgbHint,
            @NonNull AmountView ctrlSpeed, @NonNull TextView ctrlSpeedHint,
            @NonNull ImageView ctrlSwitch, @NonNull TextView ctrlVersion,
            @NonNull ImageView ivNavBack, @NonNull TextView view1, @NonNull TextView view2,
            @NonNull TextView view3, @NonNull TextView view4, @NonNull TextView view5,
            @NonNull TextView view6) {
        this.rootView = rootView;
        this.ctrlBright = ctrlBright;
        this.ctrlBrightCl = ctrlBrightCl;
        this.ctrlBrightHint = ctrlBrightHint;
        this.ctrlCanvas = ctrlCanvas;
        this.ctrlCanvasHint = ctrlCanvasHint;
        this.ctrlCanvasImg = ctrlCanvasImg;
        this.ctrlCanvasLl = ctrlCanvasLl;
        this.ctrlChip = ctrlChip;
        this.ctrlChipHint = ctrlChipHint;
        this.ctrlCollect = ctrlCollect;
        this.ctrlCollectHint = ctrlCollectHint;
        this.ctrlCollectImg = ctrlCollectImg;
        this.ctrlCollectLl = ctrlCollectLl;
        this.ctrlCount = ctrlCount;
        this.ctrlCountHint = ctrlCountHint;
        this.ctrlCustom = ctrlCustom;
        this.ctrlCustomHint = ctrlCustomHint;
        this.ctrlCustomImg = ctrlCustomImg;
        this.ctrlCustomLl = ctrlCustomLl;
        this.ctrlManual = ctrlManual;
        this.ctrlMemo = ctrlMemo;
        this.ctrlMemoIv = ctrlMemoIv;
        this.ctrlMode = ctrlMode;
        this.ctrlModeHint = ctrlModeHint;
        this.ctrlModeImg = ctrlModeImg;
        this.ctrlModify = ctrlModify;
        this.ctrlName = ctrlName;
        this.ctrlRate = ctrlRate;
        this.ctrlRateHint = ctrlRateHint;
        this.ctrlReset = ctrlReset;
        this.ctrlRgb = ctrlRgb;
        this.ctrlRgbHint = ctrlRgbHint;
        this.ctrlSpeed = ctrlSpeed;
        this.ctrlSpeedHint = ctrlSpeedHint;
        this.ctrlSwitch = ctrlSwitch;
        this.ctrlVersion = ctrlVersion;
        this.ivNavBack = ivNavBack;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
    }

    /**
     * Returns the root passed into bind, the very same object, so adding it to a hierarchy places
     * the views these fields refer to.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's own layout parameters are not
     * resolved against any container. The caller is left to place getRoot() into a view hierarchy.
     */
    @NonNull
    public static ActivityTableBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachment was requested. A non-null parent
        // still lets the inflater build layout params for the root, and LayoutInflater then
        // returns the root itself rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.activity_table, parent, false);
        // Attaching is done by hand after inflation. Passing true for attachToParent with a null
        // parent reaches parent.addView on null and throws a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate overloads end here. An inflated layout lacking any required view therefore
        // throws from bind before the caller receives a binding.
        return bind(root);
    }

    /**
     * Accepts a tree already built elsewhere, such as one produced by either inflate method.
     * Lookups run on the descendants of rootView, and only the final cast checks rootView's own
     * class.
     */
    @NonNull
    public static ActivityTableBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first view that is missing.
        int id;
        // id is assigned before each lookup, so when break leaves the block it still holds the ID
        // that failed. The code after the block runs only on that path, because full success
        // returns from inside it.
        missingId: {
            // For example, if ctrl_bright and ctrl_bright_cl resolve but ctrl_bright_hint does
            // not, id ends as R.id.ctrl_bright_hint and that name appears in the exception. Later
            // IDs are never searched.
            id = R.id.ctrl_bright;
            // findChildViewById searches below rootView and returns null when nothing carries the
            // ID. Its result is cast to the declared local type. A view of a different class under
            // this ID therefore throws ClassCastException here instead of being reported as
            // missing.
            AmountView ctrlBright = ViewBindings.findChildViewById(rootView, id);
            if (ctrlBright == null) {
                break missingId;
            }

            id = R.id.ctrl_bright_cl;
            ConstraintLayout ctrlBrightCl = ViewBindings.findChildViewById(rootView, id);
            if (ctrlBrightCl == null) {
                break missingId;
            }

            id = R.id.ctrl_bright_hint;
            TextView ctrlBrightHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlBrightHint == null) {
                break missingId;
            }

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

            id = R.id.ctrl_chip;
            ConstraintLayout ctrlChip = ViewBindings.findChildViewById(rootView, id);
            if (ctrlChip == null) {
                break missingId;
            }

            id = R.id.ctrl_chip_hint;
            TextView ctrlChipHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlChipHint == null) {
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

            id = R.id.ctrl_count;
            ConstraintLayout ctrlCount = ViewBindings.findChildViewById(rootView, id);
            if (ctrlCount == null) {
                break missingId;
            }

            id = R.id.ctrl_count_hint;
            TextView ctrlCountHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlCountHint == null) {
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

            // ctrlMode is a FrameLayout whose hint and image are looked up right after it. The
            // three lookups stay adjacent, but each one is checked on its own.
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

            id = R.id.ctrl_rate;
            ConstraintLayout ctrlRate = ViewBindings.findChildViewById(rootView, id);
            if (ctrlRate == null) {
                break missingId;
            }

            id = R.id.ctrl_rate_hint;
            TextView ctrlRateHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlRateHint == null) {
                break missingId;
            }

            id = R.id.ctrl_reset;
            ImageView ctrlReset = ViewBindings.findChildViewById(rootView, id);
            if (ctrlReset == null) {
                break missingId;
            }

            id = R.id.ctrl_rgb;
            ConstraintLayout ctrlRgb = ViewBindings.findChildViewById(rootView, id);
            if (ctrlRgb == null) {
                break missingId;
            }

            id = R.id.ctrl_rgb_hint;
            TextView ctrlRgbHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlRgbHint == null) {
                break missingId;
            }

            id = R.id.ctrl_speed;
            AmountView ctrlSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ctrlSpeed == null) {
                break missingId;
            }

            id = R.id.ctrl_speed_hint;
            TextView ctrlSpeedHint = ViewBindings.findChildViewById(rootView, id);
            if (ctrlSpeedHint == null) {
                break missingId;
            }

            id = R.id.ctrl_switch;
            ImageView ctrlSwitch = ViewBindings.findChildViewById(rootView, id);
            if (ctrlSwitch == null) {
                break missingId;
            }

            id = R.id.ctrl_version;
            TextView ctrlVersion = ViewBindings.findChildViewById(rootView, id);
            if (ctrlVersion == null) {
                break missingId;
            }

            // Unlike every other ID in this method, this one is taken from a different package's R
            // class. A clash or rename there changes which view is found, even though this
            // layout's own IDs stay the same.
            id = com.zenmevel.common.R.id.iv_nav_back;
            ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
            if (ivNavBack == null) {
                break missingId;
            }

            id = R.id.view1;
            TextView view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view2;
            TextView view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            TextView view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            TextView view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view5;
            TextView view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            // Last required lookup. Getting past this check means every ID in the sequence
            // resolved to a non-null view of its declared type.
            id = R.id.view6;
            TextView view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            // The cast to CoordinatorLayout is the only check on rootView's own class. The
            // argument order mirrors the constructor's parameter list field for field, so adding a
            // view means changing both in step.
            return new ActivityTableBinding((CoordinatorLayout) rootView, ctrlBright, ctrlBrightCl,
                    ctrlBrightHint, ctrlCanvas, ctrlCanvasHint, ctrlCanvasImg, ctrlCanvasLl,
                    ctrlChip, ctrlChipHint, ctrlCollect, ctrlCollectHint, ctrlCollectImg, ctrlCollectLl,
                    ctrlCount, ctrlCountHint, ctrlCustom, ctrlCustomHint, ctrlCustomImg, ctrlCustomLl,
                    ctrlManual, ctrlMemo, ctrlMemoIv, ctrlMode, ctrlModeHint, ctrlModeImg,
                    ctrlModify, ctrlName, ctrlRate, ctrlRateHint, ctrlReset, ctrlRgb, ctrlRgbHint,
                    ctrlSpeed, ctrlSpeedHint, ctrlSwitch, ctrlVersion, ivNavBack, view1, view2, view3,
                    view4, view5, view6);
        }
        // Reached only after a break. getResourceName turns the numeric ID into a
        // package:type/entry string. In the case traced above it ends with id/ctrl_bright_hint. It
        // throws Resources.NotFoundException if these resources do not know the ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at bind time keeps a missing view from surfacing later as a null field. The
        // message names only the first missing ID, so a layout missing several views reports them
        // one per run.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
