/*
 * Wraps item_time_week, a LinearLayout root with an ImageView child and a TextView child. inflate
 * creates the views and then calls bind. bind finds item_week_check and item_week_title by id and
 * builds the holder only when both exist. A missing child ends in a NullPointerException naming
 * its resource, so the fields are never null on a returned instance.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemTimeWeekBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView itemWeekCheck;

    @NonNull
    public final TextView itemWeekTitle;

    private ItemTimeWeekBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemWeekCheck,
            @NonNull TextView itemWeekTitle) {
        this.rootView = rootView;
        this.itemWeekCheck = itemWeekCheck;
        this.itemWeekTitle = itemWeekTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTimeWeekBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTimeWeekBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false, the inflater's result is the item root that bind searches. Attaching
        // afterwards requires parent to be non-null.
        View root = inflater.inflate(R.layout.item_time_week, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTimeWeekBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // item_week_check is tested first. If it is missing, item_week_title is never looked up
        // and the message names item_week_check.
        missingId: {
            id = R.id.item_week_check;
            ImageView itemWeekCheck = ViewBindings.findChildViewById(rootView, id);
            if (itemWeekCheck == null) {
                break missingId;
            }

            id = R.id.item_week_title;
            TextView itemWeekTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemWeekTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a LinearLayout.
            return new ItemTimeWeekBinding((LinearLayout) rootView, itemWeekCheck, itemWeekTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
