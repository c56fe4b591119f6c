/*
 * Gives typed access to the root LinearLayout and three TextViews of the item_project_list layout.
 * Both inflate overloads build a new view tree and pass it to bind, which looks up each child by
 * id and only then calls the private constructor, so every field of a returned instance is
 * non-null. bind can also wrap a view inflated elsewhere. A missing child ends the lookups with a
 * NullPointerException naming the first absent id.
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

public final class ItemProjectListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView listHint;

    @NonNull
    public final TextView listTime;

    @NonNull
    public final TextView listTitle;

    private ItemProjectListBinding(@NonNull LinearLayout rootView, @NonNull TextView listHint,
            @NonNull TextView listTime, @NonNull TextView listTitle) {
        this.rootView = rootView;
        this.listHint = listHint;
        this.listTime = listTime;
        this.listTitle = listTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProjectListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attach means the inflater applies no parent layout params to the
        // row's root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProjectListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the inflater returns the row's own root, which bind searches. addView
        // then attaches it, and a null parent with attachToParent true throws there.
        View root = inflater.inflate(R.layout.item_project_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProjectListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Checks run list_hint, list_time, list_title. If only list_time is absent, id still holds
        // R.id.list_time on exit and the message names it.
        missingId: {
            id = R.id.list_hint;
            TextView listHint = ViewBindings.findChildViewById(rootView, id);
            if (listHint == null) {
                break missingId;
            }

            id = R.id.list_time;
            TextView listTime = ViewBindings.findChildViewById(rootView, id);
            if (listTime == null) {
                break missingId;
            }

            id = R.id.list_title;
            TextView listTitle = ViewBindings.findChildViewById(rootView, id);
            if (listTitle == null) {
                break missingId;
            }

            return new ItemProjectListBinding((LinearLayout) rootView, listHint, listTime,
                    listTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
