/*
 * Builds a typed holder for the activity_layout layout. The inflate overloads inflate it and call
 * bind, which looks up nine views under the root ConstraintLayout in a fixed order. The private
 * constructor then stores them. The lookup order decides which ID the exception reports when
 * several are absent, because bind stops at the first miss. The IDs layout_canvas and layout_scale
 * also appear in ActivityLayoutEditBinding with other view classes, so each binding's field types
 * follow its own layout file.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.ledeffects.OverlayView;
import com.zenmevel.zoom.ZoomLayout;

/**
 * All nine view fields and the root are final and non-null once bind returns, and the binding
 * keeps no other state.
 */
public final class ActivityLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView layoutCanvas;

    @NonNull
    public final OverlayView layoutGrid;

    @NonNull
    public final LinearLayout layoutPort;

    @NonNull
    public final TextView layoutScale;

    @NonNull
    public final LinearLayout layoutSize;

    @NonNull
    public final TextView layoutTotal;

    @NonNull
    public final ZoomLayout layoutZoom;

    @NonNull
    public final ImageView layoutZoomin;

    @NonNull
    public final ImageView layoutZoomout;

    private ActivityLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView layoutCanvas,
            @NonNull OverlayView layoutGrid, @NonNull LinearLayout layoutPort, @NonNull TextView layoutScale,
            @NonNull LinearLayout layoutSize, @NonNull TextView layoutTotal, @NonNull ZoomLayout layoutZoom,
            @NonNull ImageView layoutZoomin, @NonNull ImageView layoutZoomout) {
        this.rootView = rootView;
        this.layoutCanvas = layoutCanvas;
        this.layoutGrid = layoutGrid;
        this.layoutPort = layoutPort;
        this.layoutScale = layoutScale;
        this.layoutSize = layoutSize;
        this.layoutTotal = layoutTotal;
        this.layoutZoom = layoutZoom;
        this.layoutZoomin = layoutZoomin;
        this.layoutZoomout = layoutZoomout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root gets no parent-derived
        // layout params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching is left to addView, which runs
        // only when attachToParent is true and so needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each break leaves id set to the lookup that just failed, and control skips the return
        // and reaches the exception code. For example, if layout_zoom is absent, the seven earlier
        // lookups succeed, id becomes R.id.layout_zoom, and the break reports that ID.
        missingId: {
            id = R.id.layout_canvas;
            // findChildViewById searches below the root, not the root itself. Its generic result
            // is cast to the declared local type, so a view of another class under this ID throws
            // ClassCastException instead of being skipped.
            TextView layoutCanvas = ViewBindings.findChildViewById(rootView, id);
            if (layoutCanvas == null) {
                break missingId;
            }

            id = R.id.layout_grid;
            // The same check applies to the library views OverlayView and ZoomLayout: the layout
            // must hold those classes, or subclasses of them, under these IDs.
            OverlayView layoutGrid = ViewBindings.findChildViewById(rootView, id);
            if (layoutGrid == null) {
                break missingId;
            }

            id = R.id.layout_port;
            LinearLayout layoutPort = ViewBindings.findChildViewById(rootView, id);
            if (layoutPort == null) {
                break missingId;
            }

            id = R.id.layout_scale;
            TextView layoutScale = ViewBindings.findChildViewById(rootView, id);
            if (layoutScale == null) {
                break missingId;
            }

            id = R.id.layout_size;
            LinearLayout layoutSize = ViewBindings.findChildViewById(rootView, id);
            if (layoutSize == null) {
                break missingId;
            }

            id = R.id.layout_total;
            TextView layoutTotal = ViewBindings.findChildViewById(rootView, id);
            if (layoutTotal == null) {
                break missingId;
            }

            id = R.id.layout_zoom;
            ZoomLayout layoutZoom = ViewBindings.findChildViewById(rootView, id);
            if (layoutZoom == null) {
                break missingId;
            }

            id = R.id.layout_zoomin;
            ImageView layoutZoomin = ViewBindings.findChildViewById(rootView, id);
            if (layoutZoomin == null) {
                break missingId;
            }

            id = R.id.layout_zoomout;
            ImageView layoutZoomout = ViewBindings.findChildViewById(rootView, id);
            if (layoutZoomout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException after
            // all nine lookups have succeeded.
            return new ActivityLayoutBinding((ConstraintLayout) rootView, layoutCanvas, layoutGrid, layoutPort,
                    layoutScale, layoutSize, layoutTotal, layoutZoom, layoutZoomin, layoutZoomout);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message; an ID unknown to these resources would throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
