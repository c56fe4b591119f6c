/*
 * Builds a typed holder for the activity_layout_edit layout, whose root is a LinearLayout. The
 * inflate overloads inflate it and call bind. bind looks up fifteen views one after another and
 * constructs the binding only after every lookup succeeds. One ID comes from the common library's
 * R class, and the rest come from this module's R. The first lookup that fails stops the sequence
 * and decides the name in the thrown NullPointerException.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.sticker.StickerView;
import com.zenmevel.common.view.DrawableTextView;
import com.zenmevel.common_ui.view.InterceptLinearLayout;

/**
 * Unlike the other bindings shown, the root type here is LinearLayout, so getRoot returns a
 * LinearLayout and bind casts to that class.
 */
public final class ActivityLayoutEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivNavBack;

    @NonNull
    public final ImageView layoutAdd;

    /**
     * R.id.layout_canvas is bound as a TextView in ActivityLayoutBinding but as a StickerView
     * here; the type comes from this layout file alone.
     */
    @NonNull
    public final StickerView layoutCanvas;

    @NonNull
    public final DrawableTextView layoutClear;

    @NonNull
    public final DrawableTextView layoutDel;

    @NonNull
    public final DrawableTextView layoutLink;

    @NonNull
    public final LinearLayout layoutPanel;

    @NonNull
    public final DrawableTextView layoutRotate;

    /**
     * Two InterceptLinearLayout fields, layoutRotateLl and layoutScaleLl, each sit alongside a
     * DrawableTextView and a SeekBar of the same prefix. All three of each group are looked up
     * independently by ID.
     */
    @NonNull
    public final InterceptLinearLayout layoutRotateLl;

    @NonNull
    public final SeekBar layoutRotateSeek;

    @NonNull
    public final ImageView layoutSave;

    /**
     * Same ID name as the TextView layoutScale in ActivityLayoutBinding, but declared here as a
     * DrawableTextView.
     */
    @NonNull
    public final DrawableTextView layoutScale;

    @NonNull
    public final InterceptLinearLayout layoutScaleLl;

    @NonNull
    public final SeekBar layoutScaleSeek;

    private ActivityLayoutEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNavBack,
            @NonNull ImageView layoutAdd, @NonNull StickerView layoutCanvas, @NonNull DrawableTextView layoutClear,
            @NonNull DrawableTextView layoutDel, @NonNull DrawableTextView layoutLink,
            @NonNull LinearLayout layoutPanel, @NonNull DrawableTextView layoutRotate,
            @NonNull InterceptLinearLayout layoutRotateLl, @NonNull SeekBar layoutRotateSeek,
            @NonNull ImageView layoutSave, @NonNull DrawableTextView layoutScale,
            @NonNull InterceptLinearLayout layoutScaleLl, @NonNull SeekBar layoutScaleSeek) {
        this.rootView = rootView;
        this.ivNavBack = ivNavBack;
        this.layoutAdd = layoutAdd;
        this.layoutCanvas = layoutCanvas;
        this.layoutClear = layoutClear;
        this.layoutDel = layoutDel;
        this.layoutLink = layoutLink;
        this.layoutPanel = layoutPanel;
        this.layoutRotate = layoutRotate;
        this.layoutRotateLl = layoutRotateLl;
        this.layoutRotateSeek = layoutRotateSeek;
        this.layoutSave = layoutSave;
        this.layoutScale = layoutScale;
        this.layoutScaleLl = layoutScaleLl;
        this.layoutScaleSeek = layoutScaleSeek;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params. Attaching happens in addView below, so a
        // true attachToParent with a null parent is not allowed.
        View root = inflater.inflate(R.layout.activity_layout_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutEditBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the ID of the current lookup, so a break hands the failing ID to the
        // exception code after the block. Because the back view is checked first, its absence is
        // reported even if later views are missing too.
        missingId: {
            // This ID comes from com.zenmevel.common.R, not this module's R. The layout must give
            // the back view that library's ID or the lookup fails.
            id = com.zenmevel.common.R.id.iv_nav_back;
            ImageView ivNavBack = ViewBindings.findChildViewById(rootView, id);
            if (ivNavBack == null) {
                break missingId;
            }

            id = R.id.layout_add;
            // From here on every ID is this module's own R. R.id.layout_add is also used in
            // ActivityLayoutListBinding, where it is bound as a Button rather than an ImageView.
            ImageView layoutAdd = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdd == null) {
                break missingId;
            }

            id = R.id.layout_canvas;
            StickerView layoutCanvas = ViewBindings.findChildViewById(rootView, id);
            if (layoutCanvas == null) {
                break missingId;
            }

            id = R.id.layout_clear;
            DrawableTextView layoutClear = ViewBindings.findChildViewById(rootView, id);
            if (layoutClear == null) {
                break missingId;
            }

            id = R.id.layout_del;
            DrawableTextView layoutDel = ViewBindings.findChildViewById(rootView, id);
            if (layoutDel == null) {
                break missingId;
            }

            id = R.id.layout_link;
            DrawableTextView layoutLink = ViewBindings.findChildViewById(rootView, id);
            if (layoutLink == null) {
                break missingId;
            }

            id = R.id.layout_panel;
            LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
            if (layoutPanel == null) {
                break missingId;
            }

            id = R.id.layout_rotate;
            DrawableTextView layoutRotate = ViewBindings.findChildViewById(rootView, id);
            if (layoutRotate == null) {
                break missingId;
            }

            id = R.id.layout_rotate_ll;
            InterceptLinearLayout layoutRotateLl = ViewBindings.findChildViewById(rootView, id);
            if (layoutRotateLl == null) {
                break missingId;
            }

            id = R.id.layout_rotate_seek;
            // The SeekBar lookups use the platform SeekBar class, so a subclass in the layout
            // still passes the implicit cast.
            SeekBar layoutRotateSeek = ViewBindings.findChildViewById(rootView, id);
            if (layoutRotateSeek == null) {
                break missingId;
            }

            id = R.id.layout_save;
            ImageView layoutSave = ViewBindings.findChildViewById(rootView, id);
            if (layoutSave == null) {
                break missingId;
            }

            id = R.id.layout_scale;
            DrawableTextView layoutScale = ViewBindings.findChildViewById(rootView, id);
            if (layoutScale == null) {
                break missingId;
            }

            id = R.id.layout_scale_ll;
            InterceptLinearLayout layoutScaleLl = ViewBindings.findChildViewById(rootView, id);
            if (layoutScaleLl == null) {
                break missingId;
            }

            id = R.id.layout_scale_seek;
            SeekBar layoutScaleSeek = ViewBindings.findChildViewById(rootView, id);
            if (layoutScaleSeek == null) {
                break missingId;
            }

            // Runs only when all fifteen lookups returned non-null. It requires the root to be a
            // LinearLayout, or the cast throws ClassCastException.
            return new ActivityLayoutEditBinding((LinearLayout) rootView, ivNavBack, layoutAdd, layoutCanvas,
                    layoutClear, layoutDel, layoutLink, layoutPanel, layoutRotate, layoutRotateLl, layoutRotateSeek,
                    layoutSave, layoutScale, layoutScaleLl, layoutScaleSeek);
        }
        // Turns the last assigned id into its resource name. For the back view, that name carries
        // the common library's package rather than this module's, as resolved by these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
