/*
 * Binds the dialog_time_week layout: a LinearLayout root with a done Button and a RecyclerView
 * list. Each inflate overload ends in bind, which needs both children to be present and builds the
 * holder only then.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogTimeWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button timeDone;

  @NonNull
  public final RecyclerView timeList;

  private DialogTimeWeekBinding(@NonNull LinearLayout rootView, @NonNull Button timeDone,
      @NonNull RecyclerView timeList) {
    this.rootView = rootView;
    this.timeDone = timeDone;
    this.timeList = timeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimeWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimeWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which is what bind expects. The
    // optional addView afterwards does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_time_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimeWeekBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if time_done exists but time_list does not, id is R.id.time_list when the break
    // runs, and the exception message carries its resource name.
    missingId: {
      id = R.id.time_done;
      Button timeDone = ViewBindings.findChildViewById(rootView, id);
      if (timeDone == null) {
        break missingId;
      }

      id = R.id.time_list;
      RecyclerView timeList = ViewBindings.findChildViewById(rootView, id);
      if (timeList == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise it throws ClassCastException.
      return new DialogTimeWeekBinding((LinearLayout) rootView, timeDone, timeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
