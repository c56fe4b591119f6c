/*
 * Holds the LinearLayout root of item_scene_grid along with two TextViews and an ImageView found
 * inside it. Callers either inflate, which creates the views and then runs bind, or call bind on
 * an existing view. bind looks up scene_desc, scene_img and scene_name in that order and
 * constructs the holder only when all three exist. Otherwise it throws a NullPointerException
 * carrying the first missing resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemSceneGridBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView sceneDesc;

    @NonNull
    public final ImageView sceneImg;

    @NonNull
    public final TextView sceneName;

    private ItemSceneGridBinding(@NonNull LinearLayout rootView, @NonNull TextView sceneDesc,
            @NonNull ImageView sceneImg, @NonNull TextView sceneName) {
        this.rootView = rootView;
        this.sceneDesc = sceneDesc;
        this.sceneImg = sceneImg;
        this.sceneName = sceneName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSceneGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent, which leaves the new root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSceneGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false in this call, so the returned view is the grid item root.
        // Attaching, when requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_scene_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSceneGridBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        missingId: {
            // If scene_desc is found but scene_img is not, the block exits holding R.id.scene_img
            // and scene_name is never looked up.
            id = R.id.scene_desc;
            TextView sceneDesc = ViewBindings.findChildViewById(rootView, id);
            if (sceneDesc == null) {
                break missingId;
            }

            id = R.id.scene_img;
            ImageView sceneImg = ViewBindings.findChildViewById(rootView, id);
            if (sceneImg == null) {
                break missingId;
            }

            id = R.id.scene_name;
            TextView sceneName = ViewBindings.findChildViewById(rootView, id);
            if (sceneName == null) {
                break missingId;
            }

            return new ItemSceneGridBinding((LinearLayout) rootView, sceneDesc, sceneImg, sceneName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
