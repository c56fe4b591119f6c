/*
 * Gives typed access to a ConstraintLayout root, one LinearLayout and three TextViews from
 * item_project_save. inflate creates the tree and defers to bind. bind looks up the four children
 * in a fixed order and builds the holder only once all are present; otherwise it throws a
 * NullPointerException naming the first missing id. The same bind path serves views created by
 * other means.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemProjectSaveBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the child whose id is R.id.layout, not from an id matching the field name.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final TextView saveFrame;

    @NonNull
    public final TextView saveHint;

    @NonNull
    public final TextView saveTitle;

    private ItemProjectSaveBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layout_2, @NonNull TextView saveFrame,
            @NonNull TextView saveHint, @NonNull TextView saveTitle) {
        this.rootView = rootView;
        this.layout_2 = layout_2;
        this.saveFrame = saveFrame;
        this.saveHint = saveHint;
        this.saveTitle = saveTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProjectSaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProjectSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater use the parent for layout params
        // while still returning the row root that bind needs. attachToParent with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.item_project_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProjectSaveBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Lookup order is layout, save_frame, save_hint, save_title. With layout present and
        // save_frame absent, the exception names save_frame and the later ids are never checked.
        missingId: {
            id = R.id.layout;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.save_frame;
            TextView saveFrame = ViewBindings.findChildViewById(rootView, id);
            if (saveFrame == null) {
                break missingId;
            }

            id = R.id.save_hint;
            TextView saveHint = ViewBindings.findChildViewById(rootView, id);
            if (saveHint == null) {
                break missingId;
            }

            id = R.id.save_title;
            TextView saveTitle = ViewBindings.findChildViewById(rootView, id);
            if (saveTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given view is not a ConstraintLayout.
            return new ItemProjectSaveBinding((ConstraintLayout) rootView, layout2, saveFrame,
                    saveHint, saveTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
