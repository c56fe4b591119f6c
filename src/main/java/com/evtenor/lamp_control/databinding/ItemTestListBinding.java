/*
 * Provides typed references for item_test_list: a LinearLayout root containing an ImageView and a
 * TextView. inflate creates the tree and delegates to bind, which finds both children by id before
 * calling the private constructor. When either child is absent, bind throws a NullPointerException
 * naming that id, so no instance exists with a null field.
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

public final class ItemTestListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView modeCheck;

    @NonNull
    public final TextView modeName;

    private ItemTestListBinding(@NonNull LinearLayout rootView, @NonNull ImageView modeCheck,
            @NonNull TextView modeName) {
        this.rootView = rootView;
        this.modeCheck = modeCheck;
        this.modeName = modeName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestListBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTestListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attach is false, the inflater hands back the row root that bind inspects. A true
        // attachToParent with a null parent fails on addView.
        View root = inflater.inflate(R.layout.item_test_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTestListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // mode_check is looked up before mode_name, so when both are missing the message names
        // mode_check.
        missingId: {
            id = R.id.mode_check;
            ImageView modeCheck = ViewBindings.findChildViewById(rootView, id);
            if (modeCheck == null) {
                break missingId;
            }

            id = R.id.mode_name;
            TextView modeName = ViewBindings.findChildViewById(rootView, id);
            if (modeName == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a LinearLayout.
            return new ItemTestListBinding((LinearLayout) rootView, modeCheck, modeName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
