/*
 * Binds the item_feedback_list layout, whose LinearLayout root holds text views for content, time,
 * status and reply, a reply container, and a GridLayout with three image slots. The path is
 * inflate, then bind, then the private constructor. bind resolves the nine children in a fixed
 * order and throws on the first one it cannot find, so a returned binding always has all of them
 * set. Holders of the binding reach the root through getRoot and the children through the final
 * fields.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ItemFeedbackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final GridLayout itemGrid;

  @NonNull
  public final ImageView itemGrid1;

  @NonNull
  public final ImageView itemGrid2;

  @NonNull
  public final ImageView itemGrid3;

  @NonNull
  public final TextView itemReply;

  /**
   * The LinearLayout that wraps the reply text, kept separately from itemReply so the whole reply
   * block can be handled as one view.
   */
  @NonNull
  public final LinearLayout itemReplyLl;

  @NonNull
  public final TextView itemStatus;

  @NonNull
  public final TextView itemTime;

  private ItemFeedbackListBinding(@NonNull LinearLayout rootView, @NonNull TextView itemContent,
      @NonNull GridLayout itemGrid, @NonNull ImageView itemGrid1, @NonNull ImageView itemGrid2,
      @NonNull ImageView itemGrid3, @NonNull TextView itemReply, @NonNull LinearLayout itemReplyLl,
      @NonNull TextView itemStatus, @NonNull TextView itemTime) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemGrid = itemGrid;
    this.itemGrid1 = itemGrid1;
    this.itemGrid2 = itemGrid2;
    this.itemGrid3 = itemGrid3;
    this.itemReply = itemReply;
    this.itemReplyLl = itemReplyLl;
    this.itemStatus = itemStatus;
    this.itemTime = itemTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the root's layout_
    // attributes then have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater only uses the parent for layout params;
    // attaching is done by the explicit addView below. A true attachToParent therefore requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, and id is overwritten before each one, so after a break it names
    // exactly the view that failed.
    missingId: {
      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_grid;
      GridLayout itemGrid = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid == null) {
        break missingId;
      }

      // The three grid images are separate required ids, not children read from itemGrid, so each
      // must exist somewhere under rootView for bind to succeed.
      id = R.id.item_grid_1;
      ImageView itemGrid1 = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid1 == null) {
        break missingId;
      }

      id = R.id.item_grid_2;
      ImageView itemGrid2 = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid2 == null) {
        break missingId;
      }

      id = R.id.item_grid_3;
      ImageView itemGrid3 = ViewBindings.findChildViewById(rootView, id);
      if (itemGrid3 == null) {
        break missingId;
      }

      id = R.id.item_reply;
      TextView itemReply = ViewBindings.findChildViewById(rootView, id);
      if (itemReply == null) {
        break missingId;
      }

      id = R.id.item_reply_ll;
      LinearLayout itemReplyLl = ViewBindings.findChildViewById(rootView, id);
      if (itemReplyLl == null) {
        break missingId;
      }

      id = R.id.item_status;
      TextView itemStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemStatus == null) {
        break missingId;
      }

      id = R.id.item_time;
      TextView itemTime = ViewBindings.findChildViewById(rootView, id);
      if (itemTime == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; a different root type fails here
      // with a ClassCastException.
      return new ItemFeedbackListBinding((LinearLayout) rootView, itemContent, itemGrid, itemGrid1,
          itemGrid2, itemGrid3, itemReply, itemReplyLl, itemStatus, itemTime);
    }
    // Worked case: if content, grid and grid_1 are found but item_grid_2 is absent, id holds
    // R.id.item_grid_2. The message names only that view, even if item_grid_3 or later views are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
