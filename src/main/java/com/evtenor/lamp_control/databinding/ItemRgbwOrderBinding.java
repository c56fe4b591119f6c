/*
 * Binds the item_rgbw_order layout: a LinearLayout root holding an ImageView, a TextView and a
 * FrameLayout, each exposed as a final public field. inflate produces the views, and bind checks
 * for every child before constructing, so callers never receive a partly filled holder. Absent
 * children end in a NullPointerException with the resource name of the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemRgbwOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView orderIndex;

    @NonNull
    public final TextView orderName;

    /**
     * Typed as FrameLayout, a ViewGroup, so unlike the other two fields it can hold child views.
     */
    @NonNull
    public final FrameLayout orderView;

    private ItemRgbwOrderBinding(@NonNull LinearLayout rootView, @NonNull ImageView orderIndex,
            @NonNull TextView orderName, @NonNull FrameLayout orderView) {
        this.rootView = rootView;
        this.orderIndex = orderIndex;
        this.orderName = orderName;
        this.orderView = orderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRgbwOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRgbwOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attach is false here, the item root comes back rather than the parent. The
        // optional addView afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.item_rgbw_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRgbwOrderBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // order_index is checked first, then order_name, then order_view. The labelled block is
        // left with id set to whichever lookup returned null.
        missingId: {
            id = R.id.order_index;
            ImageView orderIndex = ViewBindings.findChildViewById(rootView, id);
            if (orderIndex == null) {
                break missingId;
            }

            id = R.id.order_name;
            TextView orderName = ViewBindings.findChildViewById(rootView, id);
            if (orderName == null) {
                break missingId;
            }

            id = R.id.order_view;
            FrameLayout orderView = ViewBindings.findChildViewById(rootView, id);
            if (orderView == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a LinearLayout.
            return new ItemRgbwOrderBinding((LinearLayout) rootView, orderIndex, orderName,
                    orderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
