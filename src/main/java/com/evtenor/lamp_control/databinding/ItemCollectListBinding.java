/*
 * Binds one row of the collect list layout: a LinearLayout root with a delete ImageView and a name
 * TextView. inflate loads it unattached, adds it to the parent on request and calls bind. bind
 * checks collect_del and then collect_name, and throws a NullPointerException naming the first
 * absent one. The collectItem field is the root itself, so it and getRoot return the same view.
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

public final class ItemCollectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView collectDel;

  /**
   * Not found by ID; bind assigns the root here, so this is the row container.
   */
  @NonNull
  public final LinearLayout collectItem;

  @NonNull
  public final TextView collectName;

  private ItemCollectListBinding(@NonNull LinearLayout rootView, @NonNull ImageView collectDel,
      @NonNull LinearLayout collectItem, @NonNull TextView collectName) {
    this.rootView = rootView;
    this.collectDel = collectDel;
    this.collectItem = collectItem;
    this.collectName = collectName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, as addView is called on it.
    View root = inflater.inflate(R.layout.item_collect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectListBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.collect_del;
      ImageView collectDel = ViewBindings.findChildViewById(rootView, id);
      if (collectDel == null) {
        break missingId;
      }

      // Cast between the two lookups, so a non-LinearLayout root throws ClassCastException before
      // collect_name is checked.
      LinearLayout collectItem = (LinearLayout) rootView;

      id = R.id.collect_name;
      TextView collectName = ViewBindings.findChildViewById(rootView, id);
      if (collectName == null) {
        break missingId;
      }

      return new ItemCollectListBinding((LinearLayout) rootView, collectDel, collectItem,
          collectName);
    }
    // id names the missing child, either collect_del or collect_name; the root cannot be reported
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
