/*
 * Gives typed access to item_virtual_grid: a ConstraintLayout root holding three ImageViews, one
 * plain View and three TextViews. inflate creates the tree and passes it to bind, which looks up
 * the seven children in a fixed order. bind calls the private constructor only when every child is
 * present. The first missing child stops the lookups and leads to a NullPointerException with its
 * resource name. Callers holding an already inflated view can call bind directly.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemVirtualGridBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView virtualBlue;

    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View virtualCircle;

    @NonNull
    public final ImageView virtualImg;

    @NonNull
    public final ImageView virtualSignal;

    @NonNull
    public final TextView virtualStatus;

    @NonNull
    public final TextView virtualTitle;

    @NonNull
    public final TextView virtualType;

    private ItemVirtualGridBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView virtualBlue, @NonNull View virtualCircle,
            @NonNull ImageView virtualImg, @NonNull ImageView virtualSignal,
            @NonNull TextView virtualStatus, @NonNull TextView virtualTitle,
            @NonNull TextView virtualType) {
        this.rootView = rootView;
        this.virtualBlue = virtualBlue;
        this.virtualCircle = virtualCircle;
        this.virtualImg = virtualImg;
        this.virtualSignal = virtualSignal;
        this.virtualStatus = virtualStatus;
        this.virtualTitle = virtualTitle;
        this.virtualType = virtualType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVirtualGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand that inflates with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVirtualGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for inflation but attach is false, so the returned view is the grid
        // item root that bind needs. When attachToParent is true, the parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.item_virtual_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVirtualGridBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Lookups run virtual_blue, virtual_circle, virtual_img, virtual_signal, virtual_status,
        // virtual_title, virtual_type. With the first five found and virtual_title missing, id
        // exits as R.id.virtual_title and virtual_type is never checked.
        missingId: {
            id = R.id.virtual_blue;
            ImageView virtualBlue = ViewBindings.findChildViewById(rootView, id);
            if (virtualBlue == null) {
                break missingId;
            }

            id = R.id.virtual_circle;
            View virtualCircle = ViewBindings.findChildViewById(rootView, id);
            if (virtualCircle == null) {
                break missingId;
            }

            id = R.id.virtual_img;
            ImageView virtualImg = ViewBindings.findChildViewById(rootView, id);
            if (virtualImg == null) {
                break missingId;
            }

            id = R.id.virtual_signal;
            ImageView virtualSignal = ViewBindings.findChildViewById(rootView, id);
            if (virtualSignal == null) {
                break missingId;
            }

            id = R.id.virtual_status;
            TextView virtualStatus = ViewBindings.findChildViewById(rootView, id);
            if (virtualStatus == null) {
                break missingId;
            }

            id = R.id.virtual_title;
            TextView virtualTitle = ViewBindings.findChildViewById(rootView, id);
            if (virtualTitle == null) {
                break missingId;
            }

            id = R.id.virtual_type;
            TextView virtualType = ViewBindings.findChildViewById(rootView, id);
            if (virtualType == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a ConstraintLayout.
            return new ItemVirtualGridBinding((ConstraintLayout) rootView, virtualBlue,
                    virtualCircle, virtualImg, virtualSignal, virtualStatus, virtualTitle,
                    virtualType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
