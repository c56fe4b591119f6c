/*
 * Looks up the views of one layout once and keeps them in final fields, so callers reach each view
 * without findViewById. inflate builds the layout and hands it to bind, and bind can also wrap a
 * root that is already inflated. bind searches for every id under the root and stops at the first
 * one that is missing, throwing an error that names it. Otherwise it passes all the views to the
 * private constructor, in an order that must match its parameter list. Every field is non-null
 * once a binding exists.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import com.evtenor.lamp_control.R;

/**
 * References to the views of R.layout.activity_control_ts (the timer switch screen), whose root is
 * a LinearLayout. The on, off, auto, dtype and down rows each pair a TextView with a LinearLayout
 * under the same id plus "_ll".
 */
public final class ActivityControlTsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ctrlAdd;

  @NonNull
  public final TextView ctrlAuto;

  @NonNull
  public final ImageView ctrlAutoImg;

  @NonNull
  public final LinearLayout ctrlAutoLl;

  /**
   * If the layout gives this id a view of another type, the assignment in bind throws
   * ClassCastException rather than the missing-view error; the same holds for every field.
   */
  @NonNull
  public final LinearLayout ctrlBottomLeft;

  /**
   * A Button, separate from the ctrlDownLl container and from the ctrlDown1 and ctrlDown2 rows.
   */
  @NonNull
  public final Button ctrlDown;

  @NonNull
  public final TextView ctrlDown1;

  /**
   * Each of the two down values has a text, a hint text and its own row container.
   */
  @NonNull
  public final TextView ctrlDown1Hint;

  @NonNull
  public final LinearLayout ctrlDown1Ll;

  @NonNull
  public final TextView ctrlDown2;

  @NonNull
  public final TextView ctrlDown2Hint;

  @NonNull
  public final LinearLayout ctrlDown2Ll;

  /**
   * Looked up after ctrlDown2Ll, because the lookups follow the alphabetical order of the field
   * names, in which '2' sorts before 'L'.
   */
  @NonNull
  public final LinearLayout ctrlDownLl;

  @NonNull
  public final TextView ctrlDtype;

  @NonNull
  public final LinearLayout ctrlDtypeLl;

  /**
   * The binding sets neither a layout manager nor an adapter, and the RecyclerView shows nothing
   * until the caller supplies both.
   */
  @NonNull
  public final RecyclerView ctrlList;

  @NonNull
  public final TextView ctrlMemo;

  @NonNull
  public final LinearLayout ctrlMemoLl;

  /**
   * Typed as a LinearLayout, as ctrlReset is, while ctrlSend and ctrlDown are Buttons.
   */
  @NonNull
  public final LinearLayout ctrlModify;

  @NonNull
  public final TextView ctrlName;

  @NonNull
  public final TextView ctrlOff;

  @NonNull
  public final ImageView ctrlOffImg;

  @NonNull
  public final LinearLayout ctrlOffLl;

  @NonNull
  public final TextView ctrlOn;

  @NonNull
  public final ImageView ctrlOnImg;

  @NonNull
  public final LinearLayout ctrlOnLl;

  @NonNull
  public final LinearLayout ctrlReset;

  @NonNull
  public final Button ctrlSend;

  @NonNull
  public final TextView ctrlStatus;

  /**
   * A Material TabLayout; the binding adds no tabs, so any tabs come from the layout or the
   * caller.
   */
  @NonNull
  public final TabLayout ctrlTab;

  /**
   * The last field and the last constructor argument; bind's lookup order matches this field
   * order.
   */
  @NonNull
  public final TextView ctrlType;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked that every view is present; the parameters follow the field order.
   */
  private ActivityControlTsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ctrlAdd,
      @NonNull TextView ctrlAuto, @NonNull ImageView ctrlAutoImg, @NonNull LinearLayout ctrlAutoLl,
      @NonNull LinearLayout ctrlBottomLeft, @NonNull Button ctrlDown, @NonNull TextView ctrlDown1,
      @NonNull TextView ctrlDown1Hint, @NonNull LinearLayout ctrlDown1Ll,
      @NonNull TextView ctrlDown2, @NonNull TextView ctrlDown2Hint,
      @NonNull LinearLayout ctrlDown2Ll, @NonNull LinearLayout ctrlDownLl,
      @NonNull TextView ctrlDtype, @NonNull LinearLayout ctrlDtypeLl,
      @NonNull RecyclerView ctrlList, @NonNull TextView ctrlMemo, @NonNull LinearLayout ctrlMemoLl,
      @NonNull LinearLayout ctrlModify, @NonNull TextView ctrlName, @NonNull TextView ctrlOff,
      @NonNull ImageView ctrlOffImg, @NonNull LinearLayout ctrlOffLl, @NonNull TextView ctrlOn,
      @NonNull ImageView ctrlOnImg, @NonNull LinearLayout ctrlOnLl,
      @NonNull LinearLayout ctrlReset, @NonNull Button ctrlSend, @NonNull TextView ctrlStatus,
      @NonNull TabLayout ctrlTab, @NonNull TextView ctrlType) {
    // Plain assignments: the binding only keeps references and changes nothing on the views.
    this.rootView = rootView;
    this.ctrlAdd = ctrlAdd;
    this.ctrlAuto = ctrlAuto;
    this.ctrlAutoImg = ctrlAutoImg;
    this.ctrlAutoLl = ctrlAutoLl;
    this.ctrlBottomLeft = ctrlBottomLeft;
    this.ctrlDown = ctrlDown;
    this.ctrlDown1 = ctrlDown1;
    this.ctrlDown1Hint = ctrlDown1Hint;
    this.ctrlDown1Ll = ctrlDown1Ll;
    this.ctrlDown2 = ctrlDown2;
    this.ctrlDown2Hint = ctrlDown2Hint;
    this.ctrlDown2Ll = ctrlDown2Ll;
    this.ctrlDownLl = ctrlDownLl;
    this.ctrlDtype = ctrlDtype;
    this.ctrlDtypeLl = ctrlDtypeLl;
    this.ctrlList = ctrlList;
    this.ctrlMemo = ctrlMemo;
    this.ctrlMemoLl = ctrlMemoLl;
    this.ctrlModify = ctrlModify;
    this.ctrlName = ctrlName;
    this.ctrlOff = ctrlOff;
    this.ctrlOffImg = ctrlOffImg;
    this.ctrlOffLl = ctrlOffLl;
    this.ctrlOn = ctrlOn;
    this.ctrlOnImg = ctrlOnImg;
    this.ctrlOnLl = ctrlOnLl;
    this.ctrlReset = ctrlReset;
    this.ctrlSend = ctrlSend;
    this.ctrlStatus = ctrlStatus;
    this.ctrlTab = ctrlTab;
    this.ctrlType = ctrlType;
  }

  /**
   * Meets ViewBinding with the concrete LinearLayout type, so callers can use the root without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not applied until the view is
   * added to a parent.
   */
  @NonNull
  public static ActivityControlTsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent needs a non-null parent; if parent is null, parent.addView throws.
   */
  @NonNull
  public static ActivityControlTsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so the returned view is the layout's own root rather than
    // parent, which bind requires; attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.activity_control_ts, parent, false);
    if (attachToParent) {
      // addView uses the layout params that inflate generated for this parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds every id, but the root itself must be a LinearLayout for
   * the final cast.
   */
  @NonNull
  public static ActivityControlTsBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so that after a break it names the missing view.
    int id;
    // A break out of this labeled block skips the return and falls through to the exception below.
    missingId: {
      // When several ids are missing, the first in field-name order is reported; a layout lacking
      // both ctrl_auto and ctrl_tab reports ctrl_auto.
      id = R.id.ctrl_add;
      // findChildViewById searches the views under rootView, not rootView itself.
      ImageView ctrlAdd = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAdd == null) {
        break missingId;
      }

      id = R.id.ctrl_auto;
      TextView ctrlAuto = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAuto == null) {
        break missingId;
      }

      id = R.id.ctrl_auto_img;
      ImageView ctrlAutoImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAutoImg == null) {
        break missingId;
      }

      id = R.id.ctrl_auto_ll;
      LinearLayout ctrlAutoLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlAutoLl == null) {
        break missingId;
      }

      id = R.id.ctrl_bottom_left;
      LinearLayout ctrlBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (ctrlBottomLeft == null) {
        break missingId;
      }

      id = R.id.ctrl_down;
      Button ctrlDown = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown == null) {
        break missingId;
      }

      id = R.id.ctrl_down1;
      TextView ctrlDown1 = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown1 == null) {
        break missingId;
      }

      id = R.id.ctrl_down1_hint;
      TextView ctrlDown1Hint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown1Hint == null) {
        break missingId;
      }

      id = R.id.ctrl_down1_ll;
      LinearLayout ctrlDown1Ll = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown1Ll == null) {
        break missingId;
      }

      id = R.id.ctrl_down2;
      TextView ctrlDown2 = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown2 == null) {
        break missingId;
      }

      id = R.id.ctrl_down2_hint;
      TextView ctrlDown2Hint = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown2Hint == null) {
        break missingId;
      }

      id = R.id.ctrl_down2_ll;
      LinearLayout ctrlDown2Ll = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDown2Ll == null) {
        break missingId;
      }

      id = R.id.ctrl_down_ll;
      LinearLayout ctrlDownLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDownLl == null) {
        break missingId;
      }

      id = R.id.ctrl_dtype;
      TextView ctrlDtype = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDtype == null) {
        break missingId;
      }

      id = R.id.ctrl_dtype_ll;
      LinearLayout ctrlDtypeLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlDtypeLl == null) {
        break missingId;
      }

      // The RecyclerView and the TabLayout are found the same way; only the type of the local
      // differs.
      id = R.id.ctrl_list;
      RecyclerView ctrlList = ViewBindings.findChildViewById(rootView, id);
      if (ctrlList == null) {
        break missingId;
      }

      id = R.id.ctrl_memo;
      TextView ctrlMemo = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemo == null) {
        break missingId;
      }

      id = R.id.ctrl_memo_ll;
      LinearLayout ctrlMemoLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlMemoLl == null) {
        break missingId;
      }

      id = R.id.ctrl_modify;
      LinearLayout ctrlModify = ViewBindings.findChildViewById(rootView, id);
      if (ctrlModify == null) {
        break missingId;
      }

      id = R.id.ctrl_name;
      TextView ctrlName = ViewBindings.findChildViewById(rootView, id);
      if (ctrlName == null) {
        break missingId;
      }

      id = R.id.ctrl_off;
      TextView ctrlOff = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOff == null) {
        break missingId;
      }

      id = R.id.ctrl_off_img;
      ImageView ctrlOffImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOffImg == null) {
        break missingId;
      }

      id = R.id.ctrl_off_ll;
      LinearLayout ctrlOffLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOffLl == null) {
        break missingId;
      }

      id = R.id.ctrl_on;
      TextView ctrlOn = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOn == null) {
        break missingId;
      }

      id = R.id.ctrl_on_img;
      ImageView ctrlOnImg = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOnImg == null) {
        break missingId;
      }

      id = R.id.ctrl_on_ll;
      LinearLayout ctrlOnLl = ViewBindings.findChildViewById(rootView, id);
      if (ctrlOnLl == null) {
        break missingId;
      }

      id = R.id.ctrl_reset;
      LinearLayout ctrlReset = ViewBindings.findChildViewById(rootView, id);
      if (ctrlReset == null) {
        break missingId;
      }

      id = R.id.ctrl_send;
      Button ctrlSend = ViewBindings.findChildViewById(rootView, id);
      if (ctrlSend == null) {
        break missingId;
      }

      id = R.id.ctrl_status;
      TextView ctrlStatus = ViewBindings.findChildViewById(rootView, id);
      if (ctrlStatus == null) {
        break missingId;
      }

      id = R.id.ctrl_tab;
      TabLayout ctrlTab = ViewBindings.findChildViewById(rootView, id);
      if (ctrlTab == null) {
        break missingId;
      }

      id = R.id.ctrl_type;
      TextView ctrlType = ViewBindings.findChildViewById(rootView, id);
      if (ctrlType == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityControlTsBinding((LinearLayout) rootView, ctrlAdd, ctrlAuto, ctrlAutoImg,
          ctrlAutoLl, ctrlBottomLeft, ctrlDown, ctrlDown1, ctrlDown1Hint, ctrlDown1Ll, ctrlDown2,
          ctrlDown2Hint, ctrlDown2Ll, ctrlDownLl, ctrlDtype, ctrlDtypeLl, ctrlList, ctrlMemo,
          ctrlMemoLl, ctrlModify, ctrlName, ctrlOff, ctrlOffImg, ctrlOffLl, ctrlOn, ctrlOnImg,
          ctrlOnLl, ctrlReset, ctrlSend, ctrlStatus, ctrlTab, ctrlType);
    }
    // getResourceName gives the full name, as in com.evtenor.lamp_control:id/ctrl_auto.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind and inflate get a NullPointerException, not an IllegalStateException, when
    // the layout lacks a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
