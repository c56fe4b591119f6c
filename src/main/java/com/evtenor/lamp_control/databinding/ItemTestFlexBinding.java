/*
 * Wraps the item_test_flex layout, whose root is itself a single TextView, so the binding does no
 * child lookups. inflate creates the view and passes it to bind, which casts it and stores the
 * same reference in both fields.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtenor.lamp_control.R;

public final class ItemTestFlexBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as the root view; both fields reference one TextView.
     */
    @NonNull
    public final TextView testName;

    private ItemTestFlexBinding(@NonNull TextView rootView, @NonNull TextView testName) {
        this.rootView = rootView;
        this.testName = testName;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTestFlexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTestFlexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_test_flex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTestFlexBinding bind(@NonNull View rootView) {
        // Rejects a null argument with a NullPointerException whose message is "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a TextView.
        TextView testName = (TextView) rootView;

        return new ItemTestFlexBinding((TextView) rootView, testName);
    }
}
