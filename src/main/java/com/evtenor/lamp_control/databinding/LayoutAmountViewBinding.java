/*
 * Binds layout_amount_view: a LinearLayout root holding two Buttons and an EditText. inflate
 * creates these views and forwards the root to bind. bind looks up btn_increase, btn_reduce and
 * input_amount in that order and builds the holder only when all three exist. The first absent
 * child produces a NullPointerException naming it, so every field of a returned instance is set.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutAmountViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnIncrease;

    @NonNull
    public final Button btnReduce;

    @NonNull
    public final EditText inputAmount;

    private LayoutAmountViewBinding(@NonNull LinearLayout rootView, @NonNull Button btnIncrease,
            @NonNull Button btnReduce, @NonNull EditText inputAmount) {
        this.rootView = rootView;
        this.btnIncrease = btnIncrease;
        this.btnReduce = btnReduce;
        this.inputAmount = inputAmount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAmountViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Calls the three-argument form with a null parent and no attach, so the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAmountViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so the returned view is this layout's own root, which bind searches.
        // Requesting attachment with a null parent fails at addView.
        View root = inflater.inflate(R.layout.layout_amount_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAmountViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // If btn_increase exists but btn_reduce does not, id holds R.id.btn_reduce at the break
        // and input_amount is never looked up.
        missingId: {
            id = R.id.btn_increase;
            Button btnIncrease = ViewBindings.findChildViewById(rootView, id);
            if (btnIncrease == null) {
                break missingId;
            }

            id = R.id.btn_reduce;
            Button btnReduce = ViewBindings.findChildViewById(rootView, id);
            if (btnReduce == null) {
                break missingId;
            }

            id = R.id.input_amount;
            EditText inputAmount = ViewBindings.findChildViewById(rootView, id);
            if (inputAmount == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout.
            return new LayoutAmountViewBinding((LinearLayout) rootView, btnIncrease, btnReduce,
                    inputAmount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
