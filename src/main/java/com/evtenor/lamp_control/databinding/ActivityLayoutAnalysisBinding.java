/*
 * Builds a typed holder for the activity_layout_analysis layout. Both inflate overloads inflate
 * that layout and pass its root to bind. bind looks up the button, camera and capture views by ID
 * in that order and only then calls the private constructor. A caller therefore gets either a
 * binding whose three views all exist, or a NullPointerException naming the first ID that could
 * not be found.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.VideoButton;

/**
 * Every field is final and assigned once by the private constructor, so instances come only from
 * bind and never hold a null view.
 */
public final class ActivityLayoutAnalysisBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final PreviewView camera;

    @NonNull
    public final VideoButton capture;

    private ActivityLayoutAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull PreviewView camera, @NonNull VideoButton capture) {
        this.rootView = rootView;
        this.button = button;
        this.camera = camera;
        this.capture = capture;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached; the
        // caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutAnalysisBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params from parent without
        // attaching. addView below does the attaching, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_layout_analysis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutAnalysisBinding bind(@NonNull View rootView) {
        int id;
        // The label lets each failed lookup jump past the return with id still holding the ID that
        // failed. If camera and capture are both absent, id is R.id.camera when the break runs, so
        // the message names camera.
        missingId: {
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.camera;
            PreviewView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.capture;
            VideoButton capture = ViewBindings.findChildViewById(rootView, id);
            if (capture == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root class
            // throws ClassCastException here.
            return new ActivityLayoutAnalysisBinding((ConstraintLayout) rootView, button, camera, capture);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
