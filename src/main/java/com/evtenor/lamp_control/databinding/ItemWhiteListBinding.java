/*
 * Provides typed references for item_white_list: a LinearLayout root with two TextViews. inflate
 * builds the views and hands them to bind, which looks up white_hint and white_name by id and
 * constructs the holder only if both are found. Otherwise bind throws a NullPointerException
 * naming the missing id, so a returned holder has no null fields.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemWhiteListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView whiteHint;

    @NonNull
    public final TextView whiteName;

    private ItemWhiteListBinding(@NonNull LinearLayout rootView, @NonNull TextView whiteHint,
            @NonNull TextView whiteName) {
        this.rootView = rootView;
        this.whiteHint = whiteHint;
        this.whiteName = whiteName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWhiteListBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWhiteListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the item root, not the parent, is returned for bind. Requesting
        // attachment with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_white_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWhiteListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // white_hint is checked before white_name, so if both are absent only white_hint appears
        // in the message.
        missingId: {
            id = R.id.white_hint;
            TextView whiteHint = ViewBindings.findChildViewById(rootView, id);
            if (whiteHint == null) {
                break missingId;
            }

            id = R.id.white_name;
            TextView whiteName = ViewBindings.findChildViewById(rootView, id);
            if (whiteName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a LinearLayout.
            return new ItemWhiteListBinding((LinearLayout) rootView, whiteHint, whiteName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
