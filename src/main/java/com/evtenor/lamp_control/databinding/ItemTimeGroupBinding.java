/*
 * Gives typed access to item_time_group: a LinearLayout root with one ImageView and five
 * TextViews. inflate builds the views and forwards them to bind, the one place the children are
 * looked up. bind performs six id lookups in declaration order and constructs the holder only
 * after all succeed. The first failure stops the search and raises a NullPointerException naming
 * that id, so an instance always carries six non-null child references plus its root.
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

public final class ItemTimeGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView groupDel;

    @NonNull
    public final TextView groupIndex;

    @NonNull
    public final TextView groupTime1;

    @NonNull
    public final TextView groupTime2;

    @NonNull
    public final TextView groupWeek1;

    @NonNull
    public final TextView groupWeek2;

    private ItemTimeGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView groupDel,
            @NonNull TextView groupIndex, @NonNull TextView groupTime1,
            @NonNull TextView groupTime2, @NonNull TextView groupWeek1,
            @NonNull TextView groupWeek2) {
        this.rootView = rootView;
        this.groupDel = groupDel;
        this.groupIndex = groupIndex;
        this.groupTime1 = groupTime1;
        this.groupTime2 = groupTime2;
        this.groupWeek1 = groupWeek1;
        this.groupWeek2 = groupWeek2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemTimeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so only the detached row is returned.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemTimeGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Since attach is false, the item root is returned rather than the parent. addView then
        // runs only on request and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_time_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemTimeGroupBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing child view.
        int id;
        // Six checks run in order: group_del, group_index, group_time1, group_time2, group_week1,
        // group_week2. For example, with the first four present and group_week1 missing, id ends
        // as R.id.group_week1 and group_week2 is skipped.
        missingId: {
            id = R.id.group_del;
            ImageView groupDel = ViewBindings.findChildViewById(rootView, id);
            if (groupDel == null) {
                break missingId;
            }

            id = R.id.group_index;
            TextView groupIndex = ViewBindings.findChildViewById(rootView, id);
            if (groupIndex == null) {
                break missingId;
            }

            id = R.id.group_time1;
            TextView groupTime1 = ViewBindings.findChildViewById(rootView, id);
            if (groupTime1 == null) {
                break missingId;
            }

            id = R.id.group_time2;
            TextView groupTime2 = ViewBindings.findChildViewById(rootView, id);
            if (groupTime2 == null) {
                break missingId;
            }

            id = R.id.group_week1;
            TextView groupWeek1 = ViewBindings.findChildViewById(rootView, id);
            if (groupWeek1 == null) {
                break missingId;
            }

            id = R.id.group_week2;
            TextView groupWeek2 = ViewBindings.findChildViewById(rootView, id);
            if (groupWeek2 == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the root is not a LinearLayout.
            return new ItemTimeGroupBinding((LinearLayout) rootView, groupDel, groupIndex,
                    groupTime1, groupTime2, groupWeek1, groupWeek2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
