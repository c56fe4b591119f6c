/*
 * Binds activity_modify: a LinearLayout root holding a Button, three EditTexts, two ImageViews and
 * two nested LinearLayouts. inflate builds the tree and calls bind, which looks up eight ids in
 * order and throws a NullPointerException naming the first one missing. When all are found, bind
 * passes them with the root to the private constructor. The field layout_2 is filled from the id
 * named layout, so its name differs from the resource it reads.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityModifyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btSure;

    /**
     * Filled from R.id.layout, not from an id named layout_2; renaming either the id or the field
     * needs the lookup in bind kept in step.
     */
    @NonNull
    public final LinearLayout layout_2;

    @NonNull
    public final EditText modifyAgain;

    @NonNull
    public final ImageView modifyAlert;

    @NonNull
    public final LinearLayout modifyAlertLl;

    @NonNull
    public final ImageView modifyEye;

    @NonNull
    public final EditText modifyNew;

    @NonNull
    public final EditText modifyOrigin;

    private ActivityModifyBinding(@NonNull LinearLayout rootView, @NonNull Button btSure,
            @NonNull LinearLayout layout_2, @NonNull EditText modifyAgain,
            @NonNull ImageView modifyAlert, @NonNull LinearLayout modifyAlertLl,
            @NonNull ImageView modifyEye, @NonNull EditText modifyNew,
            @NonNull EditText modifyOrigin) {
        this.rootView = rootView;
        this.btSure = btSure;
        this.layout_2 = layout_2;
        this.modifyAgain = modifyAgain;
        this.modifyAlert = modifyAlert;
        this.modifyAlertLl = modifyAlertLl;
        this.modifyEye = modifyEye;
        this.modifyNew = modifyNew;
        this.modifyOrigin = modifyOrigin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the parent must be non-null, since addView is called on it; a given
     * parent supplies the root's layout params either way.
     */
    @NonNull
    public static ActivityModifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_modify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityModifyBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id for the error message.
        int id;
        // id is overwritten before every lookup, so after a break it names the one that failed.
        // For example, a layout without modify_eye reports modify_eye even if modify_new and
        // modify_origin are also missing, since those are never searched.
        missingId: {
            id = R.id.bt_sure;
            Button btSure = ViewBindings.findChildViewById(rootView, id);
            if (btSure == null) {
                break missingId;
            }

            // The local is named layout2 while the field is layout_2; both hold the view whose id
            // is layout.
            id = R.id.layout;
            LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.modify_again;
            EditText modifyAgain = ViewBindings.findChildViewById(rootView, id);
            if (modifyAgain == null) {
                break missingId;
            }

            id = R.id.modify_alert;
            ImageView modifyAlert = ViewBindings.findChildViewById(rootView, id);
            if (modifyAlert == null) {
                break missingId;
            }

            id = R.id.modify_alert_ll;
            LinearLayout modifyAlertLl = ViewBindings.findChildViewById(rootView, id);
            if (modifyAlertLl == null) {
                break missingId;
            }

            id = R.id.modify_eye;
            ImageView modifyEye = ViewBindings.findChildViewById(rootView, id);
            if (modifyEye == null) {
                break missingId;
            }

            id = R.id.modify_new;
            EditText modifyNew = ViewBindings.findChildViewById(rootView, id);
            if (modifyNew == null) {
                break missingId;
            }

            id = R.id.modify_origin;
            EditText modifyOrigin = ViewBindings.findChildViewById(rootView, id);
            if (modifyOrigin == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all eight views are found; a different
            // root type throws ClassCastException here.
            return new ActivityModifyBinding((LinearLayout) rootView, btSure, layout2, modifyAgain,
                    modifyAlert, modifyAlertLl, modifyEye, modifyNew, modifyOrigin);
        }
        // getResourceName gives the package:type/name form of the failed id, which is appended to
        // a fixed prefix in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
