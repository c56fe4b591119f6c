/*
 * Binds the activity_custom_mini layout. It either inflates the layout or takes a root that is
 * already inflated, looks up 21 child views by id, and keeps each one in a public final field, so
 * callers can read them without calling findViewById again. Both inflate overloads end in bind.
 * bind is the only place the views are checked, so every instance holds non-null references. A
 * root missing any of the ids makes bind throw before an instance exists, and a root that is not a
 * NestedScrollView fails the cast at the end of bind.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;
import com.evtenor.lamp_control.view.AnimateMiniView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Instances come only from bind, because the constructor is private. The fields are set once there
 * and never reassigned.
 */
public final class ActivityCustomMiniBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and handed out through getRoot. Its static type
     * requires the layout root to be a NestedScrollView.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AnimateMiniView customAnime;

    @NonNull
    public final SeekBar customBright;

    @NonNull
    public final ImageView customBrightArrow;

    @NonNull
    public final ExpandableLayout customBrightExpend;

    @NonNull
    public final TextView customBrightHint;

    @NonNull
    public final LinearLayout customBrightLl;

    @NonNull
    public final TextView customBrightValue;

    @NonNull
    public final AmountView customCount;

    /**
     * The binding only finds this RecyclerView and sets no adapter on it, so whatever it shows is
     * set up by the code that uses the binding.
     */
    @NonNull
    public final RecyclerView customList;

    @NonNull
    public final Switch customMirror;

    @NonNull
    public final TextView customMode;

    @NonNull
    public final LinearLayout customModeLl;

    @NonNull
    public final Switch customReverse;

    @NonNull
    public final SeekBar customSat;

    @NonNull
    public final ImageView customSatArrow;

    @NonNull
    public final ExpandableLayout customSatExpend;

    @NonNull
    public final TextView customSatHint;

    @NonNull
    public final LinearLayout customSatLl;

    @NonNull
    public final TextView customSatValue;

    @NonNull
    public final AmountView customSize;

    @NonNull
    public final AmountView customTotal;

    /**
     * Stores the arguments without checks. bind has already verified that none of them is null,
     * which is what lets the fields carry NonNull.
     */
    private ActivityCustomMiniBinding(@NonNull NestedScrollView rootView,
            @NonNull AnimateMiniView customAnime, @NonNull SeekBar customBright,
            @NonNull ImageView customBrightArrow, @NonNull ExpandableLayout customBrightExpend,
            @NonNull TextView customBrightHint, @NonNull LinearLayout customBrightLl,
            @NonNull TextView customBrightValue, @NonNull AmountView customCount,
            @NonNull RecyclerView customList, @NonNull Switch customMirror,
            @NonNull TextView customMode, @NonNull LinearLayout customModeLl,
            @NonNull Switch customReverse, @NonNull SeekBar customSat,
            @NonNull ImageView customSatArrow, @NonNull ExpandableLayout customSatExpend,
            @NonNull TextView customSatHint, @NonNull LinearLayout customSatLl,
            @NonNull TextView customSatValue, @NonNull AmountView customSize,
            @NonNull AmountView customTotal) {
        this.rootView = rootView;
        this.customAnime = customAnime;
        this.customBright = customBright;
        this.customBrightArrow = customBrightArrow;
        this.customBrightExpend = customBrightExpend;
        this.customBrightHint = customBrightHint;
        this.customBrightLl = customBrightLl;
        this.customBrightValue = customBrightValue;
        this.customCount = customCount;
        this.customList = customList;
        this.customMirror = customMirror;
        this.customMode = customMode;
        this.customModeLl = customModeLl;
        this.customReverse = customReverse;
        this.customSat = customSat;
        this.customSatArrow = customSatArrow;
        this.customSatExpend = customSatExpend;
        this.customSatHint = customSatHint;
        this.customSatLl = customSatLl;
        this.customSatValue = customSatValue;
        this.customSize = customSize;
        this.customTotal = customTotal;
    }

    /**
     * Returns the exact view object that was passed to bind, so callers place this view, not a
     * fresh inflation, on screen.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no LayoutParams from a container
     * and the caller decides where it goes.
     */
    @NonNull
    public static ActivityCustomMiniBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because the attach
     * step calls a method on it. With a null parent and false, the result matches the one-argument
     * overload.
     */
    @NonNull
    public static ActivityCustomMiniBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent but always false for attaching, so LayoutInflater uses parent only to
        // build the root's LayoutParams. Attaching is done separately below, because attaching
        // here would make inflate return parent, and bind would then search and cast the parent
        // instead of the layout root.
        View root = inflater.inflate(R.layout.activity_custom_mini, parent, false);
        // addView runs before bind, so if bind then throws for a missing view, the root is already
        // inside parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below rootView and assigns the result to a typed local, so a view found
     * under the right id but of another class fails with ClassCastException instead of the
     * missing-view error. The checks run in a fixed order, so only the first missing id is
     * reported: with both custom_bright_arrow and custom_sat absent, the break happens at
     * custom_bright_arrow and custom_sat is never looked up.
     */
    @NonNull
    public static ActivityCustomMiniBinding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        // The only way out of this block without returning is a break, so reaching the code after
        // it means some lookup came back null.
        missingId: {
            id = R.id.custom_anime;
            AnimateMiniView customAnime = ViewBindings.findChildViewById(rootView, id);
            if (customAnime == null) {
                break missingId;
            }

            id = R.id.custom_bright;
            SeekBar customBright = ViewBindings.findChildViewById(rootView, id);
            if (customBright == null) {
                break missingId;
            }

            id = R.id.custom_bright_arrow;
            ImageView customBrightArrow = ViewBindings.findChildViewById(rootView, id);
            if (customBrightArrow == null) {
                break missingId;
            }

            id = R.id.custom_bright_expend;
            ExpandableLayout customBrightExpend = ViewBindings.findChildViewById(rootView, id);
            if (customBrightExpend == null) {
                break missingId;
            }

            id = R.id.custom_bright_hint;
            TextView customBrightHint = ViewBindings.findChildViewById(rootView, id);
            if (customBrightHint == null) {
                break missingId;
            }

            id = R.id.custom_bright_ll;
            LinearLayout customBrightLl = ViewBindings.findChildViewById(rootView, id);
            if (customBrightLl == null) {
                break missingId;
            }

            id = R.id.custom_bright_value;
            TextView customBrightValue = ViewBindings.findChildViewById(rootView, id);
            if (customBrightValue == null) {
                break missingId;
            }

            id = R.id.custom_count;
            AmountView customCount = ViewBindings.findChildViewById(rootView, id);
            if (customCount == null) {
                break missingId;
            }

            id = R.id.custom_list;
            RecyclerView customList = ViewBindings.findChildViewById(rootView, id);
            if (customList == null) {
                break missingId;
            }

            id = R.id.custom_mirror;
            Switch customMirror = ViewBindings.findChildViewById(rootView, id);
            if (customMirror == null) {
                break missingId;
            }

            id = R.id.custom_mode;
            TextView customMode = ViewBindings.findChildViewById(rootView, id);
            if (customMode == null) {
                break missingId;
            }

            id = R.id.custom_mode_ll;
            LinearLayout customModeLl = ViewBindings.findChildViewById(rootView, id);
            if (customModeLl == null) {
                break missingId;
            }

            id = R.id.custom_reverse;
            Switch customReverse = ViewBindings.findChildViewById(rootView, id);
            if (customReverse == null) {
                break missingId;
            }

            id = R.id.custom_sat;
            SeekBar customSat = ViewBindings.findChildViewById(rootView, id);
            if (customSat == null) {
                break missingId;
            }

            id = R.id.custom_sat_arrow;
            ImageView customSatArrow = ViewBindings.findChildViewById(rootView, id);
            if (customSatArrow == null) {
                break missingId;
            }

            id = R.id.custom_sat_expend;
            ExpandableLayout customSatExpend = ViewBindings.findChildViewById(rootView, id);
            if (customSatExpend == null) {
                break missingId;
            }

            id = R.id.custom_sat_hint;
            TextView customSatHint = ViewBindings.findChildViewById(rootView, id);
            if (customSatHint == null) {
                break missingId;
            }

            id = R.id.custom_sat_ll;
            LinearLayout customSatLl = ViewBindings.findChildViewById(rootView, id);
            if (customSatLl == null) {
                break missingId;
            }

            id = R.id.custom_sat_value;
            TextView customSatValue = ViewBindings.findChildViewById(rootView, id);
            if (customSatValue == null) {
                break missingId;
            }

            id = R.id.custom_size;
            AmountView customSize = ViewBindings.findChildViewById(rootView, id);
            if (customSize == null) {
                break missingId;
            }

            id = R.id.custom_total;
            AmountView customTotal = ViewBindings.findChildViewById(rootView, id);
            if (customTotal == null) {
                break missingId;
            }

            // Reached only when all 21 lookups succeeded. The cast to NestedScrollView has not
            // been checked before this point, so a root of another class throws ClassCastException
            // here, after all the lookups.
            return new ActivityCustomMiniBinding((NestedScrollView) rootView, customAnime,
                    customBright, customBrightArrow, customBrightExpend, customBrightHint,
                    customBrightLl, customBrightValue, customCount, customList, customMirror,
                    customMode, customModeLl, customReverse, customSat, customSatArrow,
                    customSatExpend, customSatHint, customSatLl, customSatValue, customSize,
                    customTotal);
        }
        // This gives the package-qualified name, such as "com.evtenor.lamp_control:id/custom_sat"
        // when that seekbar is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id into its resource name and throws
        // Resources.NotFoundException if the id cannot be resolved. The thrown exception ends bind
        // and both inflate overloads, so callers never get a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
