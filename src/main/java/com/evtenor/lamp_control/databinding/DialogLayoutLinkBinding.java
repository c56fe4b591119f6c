/*
 * Gathers the eight child views of dialog_layout_link, whose root is a ConstraintLayout: a
 * LinearLayout, two ImageViews, two TextViews and three RecyclerViews. inflate creates the view
 * tree and delegates to bind. bind resolves each id in turn and either builds the binding through
 * the private constructor or throws, naming the first id it could not find. Callers therefore get
 * either a fully populated binding or an exception, never a binding with null fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogLayoutLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view found under R.id.layout; inside bind the same view sits in a local named
   * layout2 before it is stored here.
   */
  @NonNull
  public final LinearLayout layout_2;

  @NonNull
  public final ImageView linkClose;

  @NonNull
  public final ImageView linkDone;

  @NonNull
  public final TextView linkHint1;

  @NonNull
  public final TextView linkHint2;

  @NonNull
  public final RecyclerView linkList;

  @NonNull
  public final RecyclerView linkPort1;

  @NonNull
  public final RecyclerView linkPort2;

  private DialogLayoutLinkBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layout_2,
      @NonNull ImageView linkClose, @NonNull ImageView linkDone, @NonNull TextView linkHint1,
      @NonNull TextView linkHint2, @NonNull RecyclerView linkList, @NonNull RecyclerView linkPort1,
      @NonNull RecyclerView linkPort2) {
    this.rootView = rootView;
    this.layout_2 = layout_2;
    this.linkClose = linkClose;
    this.linkDone = linkDone;
    this.linkHint1 = linkHint1;
    this.linkHint2 = linkHint2;
    this.linkList = linkList;
    this.linkPort1 = linkPort1;
    this.linkPort2 = linkPort2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout parameters; the caller is responsible for placing
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. parent, if non-null, only shapes the root's layout
    // parameters, and addView below attaches it when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_layout_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutLinkBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the exception, with id still set
    // to the view that was not found.
    missingId: {
      // This lookup runs first, so if R.id.layout is absent it is the id reported, even when later
      // views are missing too.
      id = R.id.layout;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.link_close;
      ImageView linkClose = ViewBindings.findChildViewById(rootView, id);
      if (linkClose == null) {
        break missingId;
      }

      id = R.id.link_done;
      ImageView linkDone = ViewBindings.findChildViewById(rootView, id);
      if (linkDone == null) {
        break missingId;
      }

      id = R.id.link_hint1;
      TextView linkHint1 = ViewBindings.findChildViewById(rootView, id);
      if (linkHint1 == null) {
        break missingId;
      }

      id = R.id.link_hint2;
      TextView linkHint2 = ViewBindings.findChildViewById(rootView, id);
      if (linkHint2 == null) {
        break missingId;
      }

      id = R.id.link_list;
      RecyclerView linkList = ViewBindings.findChildViewById(rootView, id);
      if (linkList == null) {
        break missingId;
      }

      id = R.id.link_port1;
      RecyclerView linkPort1 = ViewBindings.findChildViewById(rootView, id);
      if (linkPort1 == null) {
        break missingId;
      }

      id = R.id.link_port2;
      RecyclerView linkPort2 = ViewBindings.findChildViewById(rootView, id);
      if (linkPort2 == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogLayoutLinkBinding((ConstraintLayout) rootView, layout2, linkClose, linkDone,
          linkHint1, linkHint2, linkList, linkPort1, linkPort2);
    }
    // Only reached via break; converts the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
