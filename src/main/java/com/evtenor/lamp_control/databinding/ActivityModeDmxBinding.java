/*
 * Binds activity_mode_dmx, whose root is a CoordinatorLayout holding a TabLayout and a
 * RecyclerView. inflate builds the tree, attaches it if asked, and calls bind. bind finds mode_tab
 * and then the common module's recycle_list. It throws a NullPointerException with the resource
 * name of the first one absent.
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

public final class ActivityModeDmxBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TabLayout modeTab;

    @NonNull
    public final RecyclerView recycleList;

    /**
     * Reached only through bind, after both views have been found.
     */
    private ActivityModeDmxBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout modeTab,
            @NonNull RecyclerView recycleList) {
        this.rootView = rootView;
        this.modeTab = modeTab;
        this.recycleList = recycleList;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModeDmxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, supplies layout params; attaching happens only if attachToParent is
     * true, and then the parent must be non-null.
     */
    @NonNull
    public static ActivityModeDmxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mode_dmx, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModeDmxBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // If mode_tab is absent, recycle_list is never searched and the message names mode_tab.
        missingId: {
            id = R.id.mode_tab;
            TabLayout modeTab = ViewBindings.findChildViewById(rootView, id);
            if (modeTab == null) {
                break missingId;
            }

            // This id belongs to the R class of com.zenmevel.common, so the layout must reference
            // that module's recycle_list.
            id = com.zenmevel.common.R.id.recycle_list;
            RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
            if (recycleList == null) {
                break missingId;
            }

            // A root that is not a CoordinatorLayout throws ClassCastException here, after both
            // lookups succeeded.
            return new ActivityModeDmxBinding((CoordinatorLayout) rootView, modeTab, recycleList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
