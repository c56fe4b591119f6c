/*
 * Binds the activity_custom_mini_v2 layout. Inflation and existing roots both go through bind,
 * which finds 31 child views by id and stores them in public final fields for the caller. The
 * types bind expects are fixed per id, for example an AnimateDrawView under custom_anime and
 * AmountView under custom_count, custom_off, custom_on, custom_point, custom_size and
 * custom_total. bind either returns a fully populated instance or throws, naming the first id it
 * could not find. A root that is not a NestedScrollView is rejected by the cast at the end.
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
import com.zenmevel.coloranimation.AnimateDrawView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Constructed only through bind; the 31 view references never change after construction.
 */
public final class ActivityCustomMiniV2Binding implements ViewBinding {
    /**
     * Private root, exposed only through getRoot. Typing it as NestedScrollView is why bind casts
     * the layout root.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AnimateDrawView customAnime;

    /**
     * Declared as a plain View, so any class the layout uses under custom_back is accepted. It is
     * the only lookup here that cannot fail the typed assignment.
     */
    @NonNull
    public final View customBack;

    /**
     * Many views come in pairs with a LinearLayout whose id adds _ll, such as custom_count and
     * custom_count_ll. Both members of a pair are required, so removing only one of them from the
     * layout makes bind throw.
     */
    @NonNull
    public final LinearLayout customBackLl;

    @NonNull
    public final ImageView customCollect;

    @NonNull
    public final LinearLayout customCollectLl;

    /**
     * customColors and customProgram are two separate RecyclerViews. The binding attaches no
     * adapter to either, so both are left for the caller to set up.
     */
    @NonNull
    public final RecyclerView customColors;

    @NonNull
    public final AmountView customCount;

    @NonNull
    public final LinearLayout customCountLl;

    /**
     * The custom_grad views are a SeekBar, an arrow ImageView, an ExpandableLayout, a hint
     * TextView, a LinearLayout and a value TextView. bind checks them one after another, and any
     * one missing aborts the whole binding.
     */
    @NonNull
    public final SeekBar customGrad;

    @NonNull
    public final ImageView customGradArrow;

    @NonNull
    public final ExpandableLayout customGradExpend;

    @NonNull
    public final TextView customGradHint;

    @NonNull
    public final LinearLayout customGradLl;

    @NonNull
    public final TextView customGradValue;

    @NonNull
    public final Switch customMirror;

    @NonNull
    public final LinearLayout customMirrorLl;

    @NonNull
    public final TextView customMode;

    @NonNull
    public final LinearLayout customModeLl;

    @NonNull
    public final AmountView customOff;

    @NonNull
    public final LinearLayout customOffLl;

    @NonNull
    public final AmountView customOn;

    @NonNull
    public final LinearLayout customOnLl;

    @NonNull
    public final AmountView customPoint;

    @NonNull
    public final LinearLayout customPointLl;

    @NonNull
    public final RecyclerView customProgram;

    @NonNull
    public final Switch customReverse;

    @NonNull
    public final LinearLayout customReverseLl;

    @NonNull
    public final AmountView customSize;

    @NonNull
    public final AmountView customTotal;

    @NonNull
    public final TextView customWay;

    @NonNull
    public final LinearLayout customWayLl;

    /**
     * Parameters follow the order of the lookups in bind, which is alphabetical by id. A new view
     * must go into the field list, this parameter list and the final constructor call at the same
     * position. Some neighbouring parameters share a type, such as customSize and customTotal,
     * both AmountView, so a swap would still compile.
     */
    private ActivityCustomMiniV2Binding(@NonNull NestedScrollView rootView,
            @NonNull AnimateDrawView customAnime, @NonNull View customBack,
            @NonNull LinearLayout customBackLl, @NonNull ImageView customCollect,
            @NonNull LinearLayout customCollectLl, @NonNull RecyclerView customColors,
            @NonNull AmountView customCount, @NonNull LinearLayout customCountLl,
            @NonNull SeekBar customGrad, @NonNull ImageView customGradArrow,
            @NonNull ExpandableLayout customGradExpend, @NonNull TextView customGradHint,
            @NonNull LinearLayout customGradLl, @NonNull TextView customGradValue,
            @NonNull Switch customMirror, @NonNull LinearLayout customMirrorLl,
            @NonNull TextView customMode, @NonNull LinearLayout customModeLl,
            @NonNull AmountView customOff, @NonNull LinearLayout customOffLl,
            @NonNull AmountView customOn, @NonNull LinearLayout customOnLl,
            @NonNull AmountView customPoint, @NonNull LinearLayout customPointLl,
            @NonNull RecyclerView customProgram, @NonNull Switch customReverse,
            @NonNull LinearLayout customReverseLl, @NonNull AmountView customSize,
            @NonNull AmountView customTotal, @NonNull TextView customWay,
            @NonNull LinearLayout customWayLl) {
        this.rootView = rootView;
        this.customAnime = customAnime;
        this.customBack = customBack;
        this.customBackLl = customBackLl;
        this.customCollect = customCollect;
        this.customCollectLl = customCollectLl;
        this.customColors = customColors;
        this.customCount = customCount;
        this.customCountLl = customCountLl;
        this.customGrad = customGrad;
        this.customGradArrow = customGradArrow;
        this.customGradExpend = customGradExpend;
        this.customGradHint = customGradHint;
        this.customGradLl = customGradLl;
        this.customGradValue = customGradValue;
        this.customMirror = customMirror;
        this.customMirrorLl = customMirrorLl;
        this.customMode = customMode;
        this.customModeLl = customModeLl;
        this.customOff = customOff;
        this.customOffLl = customOffLl;
        this.customOn = customOn;
        this.customOnLl = customOnLl;
        this.customPoint = customPoint;
        this.customPointLl = customPointLl;
        this.customProgram = customProgram;
        this.customReverse = customReverse;
        this.customReverseLl = customReverseLl;
        this.customSize = customSize;
        this.customTotal = customTotal;
        this.customWay = customWay;
        this.customWayLl = customWayLl;
    }

    /**
     * Hands back the root given to bind; its descendants include the same objects held in the
     * fields.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no container. The root gets no LayoutParams from a parent and
     * is not attached anywhere.
     */
    @NonNull
    public static ActivityCustomMiniV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Throws NullPointerException at the attach step if attachToParent is true while parent is
     * null; otherwise parent may be null.
     */
    @NonNull
    public static ActivityCustomMiniV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is never left to LayoutInflater. With attach set to true it would return
        // parent, not the layout root, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_custom_mini_v2, parent, false);
        // The root joins parent before bind checks it, so a bind failure leaves it attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first null. Example: a layout lacking
     * custom_on_ll and custom_way gives a message naming custom_on_ll, since that id is checked
     * first; once it is added, the next call reports custom_way. A view found under the right id
     * but of an incompatible class throws ClassCastException on the typed assignment instead.
     */
    @NonNull
    public static ActivityCustomMiniV2Binding bind(@NonNull View rootView) {
        // On the first missing child view, break out with its id for the error message.
        int id;
        // Leaving this block other than by return can only happen through break, so the statements
        // after it run only for a missing view.
        missingId: {
            id = R.id.custom_anime;
            AnimateDrawView customAnime = ViewBindings.findChildViewById(rootView, id);
            if (customAnime == null) {
                break missingId;
            }

            id = R.id.custom_back;
            View customBack = ViewBindings.findChildViewById(rootView, id);
            if (customBack == null) {
                break missingId;
            }

            id = R.id.custom_back_ll;
            LinearLayout customBackLl = ViewBindings.findChildViewById(rootView, id);
            if (customBackLl == null) {
                break missingId;
            }

            id = R.id.custom_collect;
            ImageView customCollect = ViewBindings.findChildViewById(rootView, id);
            if (customCollect == null) {
                break missingId;
            }

            id = R.id.custom_collect_ll;
            LinearLayout customCollectLl = ViewBindings.findChildViewById(rootView, id);
            if (customCollectLl == null) {
                break missingId;
            }

            id = R.id.custom_colors;
            RecyclerView customColors = ViewBindings.findChildViewById(rootView, id);
            if (customColors == null) {
                break missingId;
            }

            id = R.id.custom_count;
            AmountView customCount = ViewBindings.findChildViewById(rootView, id);
            if (customCount == null) {
                break missingId;
            }

            id = R.id.custom_count_ll;
            LinearLayout customCountLl = ViewBindings.findChildViewById(rootView, id);
            if (customCountLl == null) {
                break missingId;
            }

            id = R.id.custom_grad;
            SeekBar customGrad = ViewBindings.findChildViewById(rootView, id);
            if (customGrad == null) {
                break missingId;
            }

            id = R.id.custom_grad_arrow;
            ImageView customGradArrow = ViewBindings.findChildViewById(rootView, id);
            if (customGradArrow == null) {
                break missingId;
            }

            id = R.id.custom_grad_expend;
            ExpandableLayout customGradExpend = ViewBindings.findChildViewById(rootView, id);
            if (customGradExpend == null) {
                break missingId;
            }

            id = R.id.custom_grad_hint;
            TextView customGradHint = ViewBindings.findChildViewById(rootView, id);
            if (customGradHint == null) {
                break missingId;
            }

            id = R.id.custom_grad_ll;
            LinearLayout customGradLl = ViewBindings.findChildViewById(rootView, id);
            if (customGradLl == null) {
                break missingId;
            }

            id = R.id.custom_grad_value;
            TextView customGradValue = ViewBindings.findChildViewById(rootView, id);
            if (customGradValue == null) {
                break missingId;
            }

            id = R.id.custom_mirror;
            Switch customMirror = ViewBindings.findChildViewById(rootView, id);
            if (customMirror == null) {
                break missingId;
            }

            id = R.id.custom_mirror_ll;
            LinearLayout customMirrorLl = ViewBindings.findChildViewById(rootView, id);
            if (customMirrorLl == null) {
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

            id = R.id.custom_off;
            AmountView customOff = ViewBindings.findChildViewById(rootView, id);
            if (customOff == null) {
                break missingId;
            }

            id = R.id.custom_off_ll;
            LinearLayout customOffLl = ViewBindings.findChildViewById(rootView, id);
            if (customOffLl == null) {
                break missingId;
            }

            id = R.id.custom_on;
            AmountView customOn = ViewBindings.findChildViewById(rootView, id);
            if (customOn == null) {
                break missingId;
            }

            id = R.id.custom_on_ll;
            LinearLayout customOnLl = ViewBindings.findChildViewById(rootView, id);
            if (customOnLl == null) {
                break missingId;
            }

            id = R.id.custom_point;
            AmountView customPoint = ViewBindings.findChildViewById(rootView, id);
            if (customPoint == null) {
                break missingId;
            }

            id = R.id.custom_point_ll;
            LinearLayout customPointLl = ViewBindings.findChildViewById(rootView, id);
            if (customPointLl == null) {
                break missingId;
            }

            id = R.id.custom_program;
            RecyclerView customProgram = ViewBindings.findChildViewById(rootView, id);
            if (customProgram == null) {
                break missingId;
            }

            id = R.id.custom_reverse;
            Switch customReverse = ViewBindings.findChildViewById(rootView, id);
            if (customReverse == null) {
                break missingId;
            }

            id = R.id.custom_reverse_ll;
            LinearLayout customReverseLl = ViewBindings.findChildViewById(rootView, id);
            if (customReverseLl == null) {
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

            id = R.id.custom_way;
            TextView customWay = ViewBindings.findChildViewById(rootView, id);
            if (customWay == null) {
                break missingId;
            }

            id = R.id.custom_way_ll;
            LinearLayout customWayLl = ViewBindings.findChildViewById(rootView, id);
            if (customWayLl == null) {
                break missingId;
            }

            // All 31 lookups have passed when control gets here. The NestedScrollView cast is the
            // last check and throws ClassCastException for a root of another class.
            return new ActivityCustomMiniV2Binding((NestedScrollView) rootView, customAnime,
                    customBack, customBackLl, customCollect, customCollectLl, customColors,
                    customCount, customCountLl, customGrad, customGradArrow, customGradExpend,
                    customGradHint, customGradLl, customGradValue, customMirror, customMirrorLl,
                    customMode, customModeLl, customOff, customOffLl, customOn, customOnLl,
                    customPoint, customPointLl, customProgram, customReverse, customReverseLl,
                    customSize, customTotal, customWay, customWayLl);
        }
        // The message carries the package-qualified name, such as
        // "com.evtenor.lamp_control:id/custom_way_ll" when that row is missing. The exception type
        // is NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        // Every id passed to getResourceName here comes from R. The exception propagates through
        // both inflate overloads, so no binding object exists after a failure.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
