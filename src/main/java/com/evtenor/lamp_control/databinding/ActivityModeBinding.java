/*
 * Binds the activity_mode layout: a ConstraintLayout root holding a Button, a LinearLayout, a
 * RadioGroup with three RadioButtons, a TabLayout and a RecyclerView. inflate creates the tree and
 * passes its root to bind. bind checks eight ids in order, taking seven from this app's R and the
 * list's id from the R of com.zenmevel.common. The first absent view stops the search and raises a
 * NullPointerException that names it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;

public final class ActivityModeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btSure;

    @NonNull
    public final LinearLayout modeBottom;

    /**
     * The group and its three buttons are bound as separate fields; bind only checks that each id
     * exists, not that the buttons sit inside the group.
     */
    @NonNull
    public final RadioGroup modeRadio;

    @NonNull
    public final RadioButton modeRadio1;

    @NonNull
    public final RadioButton modeRadio2;

    @NonNull
    public final RadioButton modeRadio3;

    @NonNull
    public final TabLayout modeTab;

    /**
     * The only field here whose id comes from another module's R; the comment in bind covers what
     * that requires.
     */
    @NonNull
    public final RecyclerView recycleList;

    private ActivityModeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSure,
            @NonNull LinearLayout modeBottom, @NonNull RadioGroup modeRadio,
            @NonNull RadioButton modeRadio1, @NonNull RadioButton modeRadio2,
            @NonNull RadioButton modeRadio3, @NonNull TabLayout modeTab,
            @NonNull RecyclerView recycleList) {
        this.rootView = rootView;
        this.btSure = btSure;
        this.modeBottom = modeBottom;
        this.modeRadio = modeRadio;
        this.modeRadio1 = modeRadio1;
        this.modeRadio2 = modeRadio2;
        this.modeRadio3 = modeRadio3;
        this.modeTab = modeTab;
        this.recycleList = recycleList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityModeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_mode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModeBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // id tracks the current lookup so that after a break it names the failed view. For
        // example, if mode_radio2 is missing, the message names mode_radio2 and mode_radio3,
        // mode_tab and recycle_list are never searched.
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

            id = R.id.mode_radio;
            RadioGroup modeRadio = ViewBindings.findChildViewById(rootView, id);
            if (modeRadio == null) {
                break missingId;
            }

            id = R.id.mode_radio1;
            RadioButton modeRadio1 = ViewBindings.findChildViewById(rootView, id);
            if (modeRadio1 == null) {
                break missingId;
            }

            id = R.id.mode_radio2;
            RadioButton modeRadio2 = ViewBindings.findChildViewById(rootView, id);
            if (modeRadio2 == null) {
                break missingId;
            }

            id = R.id.mode_radio3;
            RadioButton modeRadio3 = ViewBindings.findChildViewById(rootView, id);
            if (modeRadio3 == null) {
                break missingId;
            }

            id = R.id.mode_tab;
            TabLayout modeTab = ViewBindings.findChildViewById(rootView, id);
            if (modeTab == null) {
                break missingId;
            }

            // This id comes from the R class of com.zenmevel.common, not from this app's R. The
            // layout must use that module's recycle_list id, and the error message then names that
            // resource.
            id = com.zenmevel.common.R.id.recycle_list;
            RecyclerView recycleList = ViewBindings.findChildViewById(rootView, id);
            if (recycleList == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a ConstraintLayout throws
            // ClassCastException only after all eight lookups pass.
            return new ActivityModeBinding((ConstraintLayout) rootView, btSure, modeBottom,
                    modeRadio, modeRadio1, modeRadio2, modeRadio3, modeTab, recycleList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Failing at bind with the resource name makes a layout that lacks a view show up at once
        // rather than at first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
