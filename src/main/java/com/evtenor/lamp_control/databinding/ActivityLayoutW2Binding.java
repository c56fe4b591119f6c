/*
 * Builds a typed holder for the activity_layout_w2 layout under a ConstraintLayout root. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up fifteen views in a
 * fixed order, including three AmountView instances from this app's view package. The constructor
 * runs only after every lookup succeeds, so every field is non-null. Otherwise bind throws a
 * NullPointerException naming the first missing ID.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;
import com.zenmevel.ledeffects.OverlayView;
import com.zenmevel.zoom.ZoomLayout;

/**
 * Holds no state besides the root and fifteen final view references, all set once by the private
 * constructor called from bind.
 */
public final class ActivityLayoutW2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * layout_grid, layout_zoom and layout_total are also bound in ActivityLayoutBinding, with the
     * same view classes there as here.
     */
    @NonNull
    public final OverlayView layoutGrid;

    @NonNull
    public final Button layoutOk;

    /**
     * layoutPort1 and layoutPort2 are separate TextView fields with their own IDs, port1 and
     * port2, and each is checked independently in bind.
     */
    @NonNull
    public final TextView layoutPort1;

    @NonNull
    public final TextView layoutPort2;

    @NonNull
    public final TextView layoutTotal;

    @NonNull
    public final ZoomLayout layoutZoom;

    /**
     * oneHeight, oneWidth and twoSize share the AmountView type; each must be that class or a
     * subclass in the layout, or the cast in bind fails.
     */
    @NonNull
    public final AmountView oneHeight;

    @NonNull
    public final ImageView oneWay;

    @NonNull
    public final LinearLayout oneWayLl;

    @NonNull
    public final AmountView oneWidth;

    @NonNull
    public final AmountView twoSize;

    /**
     * twoType is a TextView, while its neighbour twoTypeLl is a LinearLayout looked up under a
     * separate ID.
     */
    @NonNull
    public final TextView twoType;

    @NonNull
    public final LinearLayout twoTypeLl;

    @NonNull
    public final ImageView twoWay;

    @NonNull
    public final LinearLayout twoWayLl;

    private ActivityLayoutW2Binding(@NonNull ConstraintLayout rootView, @NonNull OverlayView layoutGrid,
            @NonNull Button layoutOk, @NonNull TextView layoutPort1, @NonNull TextView layoutPort2,
            @NonNull TextView layoutTotal, @NonNull ZoomLayout layoutZoom, @NonNull AmountView oneHeight,
            @NonNull ImageView oneWay, @NonNull LinearLayout oneWayLl, @NonNull AmountView oneWidth,
            @NonNull AmountView twoSize, @NonNull TextView twoType, @NonNull LinearLayout twoTypeLl,
            @NonNull ImageView twoWay, @NonNull LinearLayout twoWayLl) {
        this.rootView = rootView;
        this.layoutGrid = layoutGrid;
        this.layoutOk = layoutOk;
        this.layoutPort1 = layoutPort1;
        this.layoutPort2 = layoutPort2;
        this.layoutTotal = layoutTotal;
        this.layoutZoom = layoutZoom;
        this.oneHeight = oneHeight;
        this.oneWay = oneWay;
        this.oneWayLl = oneWayLl;
        this.oneWidth = oneWidth;
        this.twoSize = twoSize;
        this.twoType = twoType;
        this.twoTypeLl = twoTypeLl;
        this.twoWay = twoWay;
        this.twoWayLl = twoWayLl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutW2Binding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-derived layout params and no attachment; the caller must add
        // the root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutW2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root layout params from parent without attaching it.
        // addView below attaches only when attachToParent is true, so that case needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_layout_w2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutW2Binding bind(@NonNull View rootView) {
        int id;
        // The label turns each null lookup into a jump to the exception code, with id still set to
        // the view that failed. If one_way and two_way are both missing, id is R.id.one_way at the
        // break, so the message names one_way.
        missingId: {
            id = R.id.layout_grid;
            // findChildViewById searches the root's descendants only. Its result is cast to the
            // local's declared class, so a view of another class under this ID throws
            // ClassCastException.
            OverlayView layoutGrid = ViewBindings.findChildViewById(rootView, id);
            if (layoutGrid == null) {
                break missingId;
            }

            id = R.id.layout_ok;
            Button layoutOk = ViewBindings.findChildViewById(rootView, id);
            if (layoutOk == null) {
                break missingId;
            }

            id = R.id.layout_port1;
            TextView layoutPort1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutPort1 == null) {
                break missingId;
            }

            id = R.id.layout_port2;
            TextView layoutPort2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutPort2 == null) {
                break missingId;
            }

            id = R.id.layout_total;
            TextView layoutTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutTotal == null) {
                break missingId;
            }

            id = R.id.layout_zoom;
            ZoomLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
            if (layoutZoom == null) {
                break missingId;
            }

            id = R.id.one_height;
            // From here the lookups cover the one_ and two_ groups in the same order as the
            // constructor parameters. A missing view in the one_ group is therefore reported
            // before any missing view in the two_ group.
            AmountView oneHeight = ViewBindings.findChildViewById(rootView, id);
            if (oneHeight == null) {
                break missingId;
            }

            id = R.id.one_way;
            ImageView oneWay = ViewBindings.findChildViewById(rootView, id);
            if (oneWay == null) {
                break missingId;
            }

            id = R.id.one_way_ll;
            LinearLayout oneWayLl = ViewBindings.findChildViewById(rootView, id);
            if (oneWayLl == null) {
                break missingId;
            }

            id = R.id.one_width;
            AmountView oneWidth = ViewBindings.findChildViewById(rootView, id);
            if (oneWidth == null) {
                break missingId;
            }

            id = R.id.two_size;
            AmountView twoSize = ViewBindings.findChildViewById(rootView, id);
            if (twoSize == null) {
                break missingId;
            }

            id = R.id.two_type;
            TextView twoType = ViewBindings.findChildViewById(rootView, id);
            if (twoType == null) {
                break missingId;
            }

            id = R.id.two_type_ll;
            LinearLayout twoTypeLl = ViewBindings.findChildViewById(rootView, id);
            if (twoTypeLl == null) {
                break missingId;
            }

            id = R.id.two_way;
            ImageView twoWay = ViewBindings.findChildViewById(rootView, id);
            if (twoWay == null) {
                break missingId;
            }

            id = R.id.two_way_ll;
            LinearLayout twoWayLl = ViewBindings.findChildViewById(rootView, id);
            if (twoWayLl == null) {
                break missingId;
            }

            // All fifteen lookups succeeded to reach here. The root must also be a
            // ConstraintLayout, or the cast throws ClassCastException.
            return new ActivityLayoutW2Binding((ConstraintLayout) rootView, layoutGrid, layoutOk, layoutPort1,
                    layoutPort2, layoutTotal, layoutZoom, oneHeight, oneWay, oneWayLl, oneWidth, twoSize, twoType,
                    twoTypeLl, twoWay, twoWayLl);
        }
        // Resolves the last assigned id to its full resource name, so the exception text
        // identifies the missing view instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
