/*
 * Binds activity_mode_d2, which has the same fields as ActivityModeBinding minus the RadioGroup
 * and its three RadioButtons. Its root is a ConstraintLayout holding a Button, a LinearLayout, a
 * TabLayout and a RecyclerView. inflate builds the tree and hands the root to bind. bind checks
 * the four ids in order and stops at the first missing one with a NullPointerException naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;

/**
 * Field names match those in ActivityModeBinding, but the two classes share no type beyond
 * ViewBinding, so a reference of one class cannot hold the other.
 */
public final class ActivityModeD2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btSure;

    @NonNull
    public final LinearLayout modeBottom;

    @NonNull
    public final TabLayout modeTab;

    @NonNull
    public final RecyclerView recycleList;

    private ActivityModeD2Binding(@NonNull ConstraintLayout rootView, @NonNull Button btSure,
            @NonNull LinearLayout modeBottom, @NonNull TabLayout modeTab,
            @NonNull RecyclerView recycleList) {
        this.rootView = rootView;
        this.btSure = btSure;
        this.modeBottom = modeBottom;
        this.modeTab = modeTab;
        this.recycleList = recycleList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModeD2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it; the root's
     * layout params come from the parent whenever one is given.
     */
    @NonNull
    public static ActivityModeD2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mode_d2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModeD2Binding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // Lookups go bt_sure, mode_bottom, mode_tab, then recycle_list; id is set before each
        // search, so the first absent id is the one reported.
        missingId: {
            id = R.id.bt_sure;
            Button btSure = ViewBindings.findChildViewById(rootView, id);
            if (btSure == null) {
                break missingId;
            }

            id = R.id.mode_bottom;
            LinearLayout modeBottom = ViewBindings.findChildViewById(rootView, id);
            if (modeBottom == null) {
                break missingId;
            }

            id = R.id.mode_tab;
            TabLayout modeTab = ViewBindings.findChildViewById(rootView, id);
            if (modeTab == null) {
                break missingId;
            }

            // Resolved from the R class of com.zenmevel.common rather than this app's, so the layout
            // must reference that module's recycle_list.
            id = com.zenmevel.common.R.id.recycle_list;
            RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
            if (recycleList == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; otherwise this cast fails with a
            // ClassCastException after all four lookups have passed.
            return new ActivityModeD2Binding((ConstraintLayout) rootView, btSure, modeBottom,
                    modeTab, recycleList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
