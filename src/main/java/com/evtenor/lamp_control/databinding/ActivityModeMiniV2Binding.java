/*
 * Binds activity_mode_mini_v2, with the same CoordinatorLayout root, TabLayout and RecyclerView
 * fields as ActivityModeDmxBinding but its own layout resource. inflate creates the tree, attaches
 * it if asked, and hands the root to bind. bind looks up mode_tab and then the common module's
 * recycle_list, stopping with a NullPointerException on the first absent id.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;

public final class ActivityModeMiniV2Binding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TabLayout modeTab;

    @NonNull
    public final RecyclerView recycleList;

    private ActivityModeMiniV2Binding(@NonNull CoordinatorLayout rootView,
            @NonNull TabLayout modeTab, @NonNull RecyclerView recycleList) {
        this.rootView = rootView;
        this.modeTab = modeTab;
        this.recycleList = recycleList;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no layout params are derived from one and nothing is attached.
     */
    @NonNull
    public static ActivityModeMiniV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModeMiniV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mode_mini_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModeMiniV2Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // id is set before each search, so a missing mode_tab is reported by name and recycle_list
        // is then never looked up.
        missingId: {
            id = R.id.mode_tab;
            TabLayout modeTab = ViewBindings.findChildViewById(rootView, id);
            if (modeTab == null) {
                break missingId;
            }

            // Taken from the R class of com.zenmevel.common, not this app's, so the name in the
            // error message comes from that module.
            id = com.zenmevel.common.R.id.recycle_list;
            RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
            if (recycleList == null) {
                break missingId;
            }

            // The root must be a CoordinatorLayout for this cast to succeed; otherwise
            // ClassCastException follows.
            return new ActivityModeMiniV2Binding((CoordinatorLayout) rootView, modeTab, recycleList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
