/*
 * Binds the item_firm_list layout: a LinearLayout root with title, version and info text views and
 * a status DrawableTextView. inflate delegates to bind, which finds the four children by id in
 * order. It then either builds the binding through the private constructor or throws a
 * NullPointerException naming the first missing id. Every field of a returned instance is
 * therefore non-null.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.DrawableTextView;

public final class ItemFirmListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firmInfo;

  /**
   * Typed as DrawableTextView rather than TextView, so the layout must use that class for
   * firm_status or the assignment in bind fails.
   */
  @NonNull
  public final DrawableTextView firmStatus;

  @NonNull
  public final TextView firmTitle;

  @NonNull
  public final TextView firmVer;

  private ItemFirmListBinding(@NonNull LinearLayout rootView, @NonNull TextView firmInfo,
      @NonNull DrawableTextView firmStatus, @NonNull TextView firmTitle,
      @NonNull TextView firmVer) {
    this.rootView = rootView;
    this.firmInfo = firmInfo;
    this.firmStatus = firmStatus;
    this.firmTitle = firmTitle;
    this.firmVer = firmVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirmListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves attaching to the caller, who then gets the root from
    // getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; a true attachToParent adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_firm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirmListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out with id still set to the view that was just searched, and the
    // remaining lookups are skipped.
    missingId: {
      id = R.id.firm_info;
      TextView firmInfo = ViewBindings.findChildViewById(rootView, id);
      if (firmInfo == null) {
        break missingId;
      }

      id = R.id.firm_status;
      DrawableTextView firmStatus = ViewBindings.findChildViewById(rootView, id);
      if (firmStatus == null) {
        break missingId;
      }

      id = R.id.firm_title;
      TextView firmTitle = ViewBindings.findChildViewById(rootView, id);
      if (firmTitle == null) {
        break missingId;
      }

      id = R.id.firm_ver;
      TextView firmVer = ViewBindings.findChildViewById(rootView, id);
      if (firmVer == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root class throws a ClassCastException at this
      // cast.
      return new ItemFirmListBinding((LinearLayout) rootView, firmInfo, firmStatus, firmTitle,
          firmVer);
    }
    // Turns the id into its resource name, e.g. firm_ver when the first three views are found and
    // only that one is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
