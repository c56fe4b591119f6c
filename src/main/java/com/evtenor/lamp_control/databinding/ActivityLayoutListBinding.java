/*
 * Builds a typed holder for the activity_layout_list layout. The inflate overloads inflate it and
 * call bind, which finds two direct views and one included layout. It then wraps the included
 * layout's root in its own LayoutListBinding, so callers reach the inner views through listLayout.
 * A missing view stops bind and raises a NullPointerException naming the first absent ID.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

/**
 * Besides plain views, this binding holds a nested binding object, so callers can use getRoot here
 * or listLayout.getRoot for the included part.
 */
public final class ActivityLayoutListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button layoutAdd;

    @NonNull
    public final LinearLayout layoutBottom;

    /**
     * Holds the binding for the included layout rather than a View; it is built in bind from the
     * view found under list_layout.
     */
    @NonNull
    public final LayoutListBinding listLayout;

    private ActivityLayoutListBinding(@NonNull ConstraintLayout rootView, @NonNull Button layoutAdd,
            @NonNull LinearLayout layoutBottom, @NonNull LayoutListBinding listLayout) {
        this.rootView = rootView;
        this.layoutAdd = layoutAdd;
        this.layoutBottom = layoutBottom;
        this.listLayout = listLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; the caller attaches getRoot itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params; addView attaches the root when attachToParent is
        // true, which requires parent to be non-null.
        View root = inflater.inflate(R.layout.activity_layout_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutListBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the failing lookup and jumps to the exception. With layout_bottom
        // absent, for example, id is R.id.layout_bottom when the message is built.
        missingId: {
            id = R.id.layout_add;
            Button layoutAdd = ViewBindings.findChildViewById(rootView, id);
            if (layoutAdd == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            // This ID is taken from com.zenmevel.common.R, so the include must carry that library's
            // ID.
            id = com.zenmevel.common.R.id.list_layout;
            // Looked up as a plain View because only its existence is checked here; the typed
            // views inside it are handled by the nested binding.
            View listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }
            // Runs only after the include's root was found, so LayoutListBinding.bind always
            // receives a non-null view from this method.
            LayoutListBinding binding_listLayout = LayoutListBinding.bind(listLayout);

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new ActivityLayoutListBinding((ConstraintLayout) rootView, layoutAdd, layoutBottom,
                    binding_listLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
