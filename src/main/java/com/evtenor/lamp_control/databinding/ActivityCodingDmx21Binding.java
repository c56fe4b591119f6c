/*
 * Binds the activity_coding_dmx21 layout and exposes twelve child views: a SeekBar with a value
 * TextView, four AmountView counters, two TextView/LinearLayout pairs and two Buttons. The
 * single-argument inflate passes no parent and no attachment to the three-argument form. That form
 * inflates unattached, optionally adds the root to parent, then calls bind. bind resolves IDs one
 * by one in the order shown and returns an instance only when all twelve are found. The first
 * missing one aborts with a NullPointerException naming that ID. The root must be a
 * NestedScrollView.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class ActivityCodingDmx21Binding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SeekBar codingAuto;

  @NonNull
  public final TextView codingAutoValue;

  @NonNull
  public final AmountView codingBegin;

  @NonNull
  public final TextView codingChip;

  @NonNull
  public final LinearLayout codingChipLl;

  @NonNull
  public final TextView codingColor;

  @NonNull
  public final LinearLayout codingColorLl;

  @NonNull
  public final AmountView codingHand;

  @NonNull
  public final AmountView codingOffset;

  @NonNull
  public final Button codingOk;

  @NonNull
  public final Button codingTest;

  @NonNull
  public final AmountView codingTotal;

  /**
   * Private, so instances come only from bind, which guarantees every argument is non-null.
   */
  private ActivityCodingDmx21Binding(@NonNull NestedScrollView rootView,
      @NonNull SeekBar codingAuto, @NonNull TextView codingAutoValue,
      @NonNull AmountView codingBegin, @NonNull TextView codingChip,
      @NonNull LinearLayout codingChipLl, @NonNull TextView codingColor,
      @NonNull LinearLayout codingColorLl, @NonNull AmountView codingHand,
      @NonNull AmountView codingOffset, @NonNull Button codingOk, @NonNull Button codingTest,
      @NonNull AmountView codingTotal) {
    this.rootView = rootView;
    this.codingAuto = codingAuto;
    this.codingAutoValue = codingAutoValue;
    this.codingBegin = codingBegin;
    this.codingChip = codingChip;
    this.codingChipLl = codingChipLl;
    this.codingColor = codingColor;
    this.codingColorLl = codingColorLl;
    this.codingHand = codingHand;
    this.codingOffset = codingOffset;
    this.codingOk = codingOk;
    this.codingTest = codingTest;
    this.codingTotal = codingTotal;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodingDmx21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodingDmx21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false keeps the returned View as
    // the layout root, which bind needs.
    View root = inflater.inflate(R.layout.activity_coding_dmx21, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodingDmx21Binding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any break skips the constructor call and lands on the error path with id
    // holding the failed ID.
    missingId: {
      id = R.id.coding_auto;
      // The lookup result is cast to the declared type on assignment. A view of another class at
      // this ID therefore throws ClassCastException rather than being treated as missing.
      SeekBar codingAuto = ViewBindings.findChildViewById(rootView, id);
      if (codingAuto == null) {
        break missingId;
      }

      id = R.id.coding_auto_value;
      TextView codingAutoValue = ViewBindings.findChildViewById(rootView, id);
      if (codingAutoValue == null) {
        break missingId;
      }

      id = R.id.coding_begin;
      AmountView codingBegin = ViewBindings.findChildViewById(rootView, id);
      if (codingBegin == null) {
        break missingId;
      }

      id = R.id.coding_chip;
      TextView codingChip = ViewBindings.findChildViewById(rootView, id);
      if (codingChip == null) {
        break missingId;
      }

      id = R.id.coding_chip_ll;
      LinearLayout codingChipLl = ViewBindings.findChildViewById(rootView, id);
      if (codingChipLl == null) {
        break missingId;
      }

      id = R.id.coding_color;
      TextView codingColor = ViewBindings.findChildViewById(rootView, id);
      if (codingColor == null) {
        break missingId;
      }

      id = R.id.coding_color_ll;
      LinearLayout codingColorLl = ViewBindings.findChildViewById(rootView, id);
      if (codingColorLl == null) {
        break missingId;
      }

      id = R.id.coding_hand;
      AmountView codingHand = ViewBindings.findChildViewById(rootView, id);
      if (codingHand == null) {
        break missingId;
      }

      id = R.id.coding_offset;
      AmountView codingOffset = ViewBindings.findChildViewById(rootView, id);
      if (codingOffset == null) {
        break missingId;
      }

      id = R.id.coding_ok;
      Button codingOk = ViewBindings.findChildViewById(rootView, id);
      if (codingOk == null) {
        break missingId;
      }

      id = R.id.coding_test;
      Button codingTest = ViewBindings.findChildViewById(rootView, id);
      if (codingTest == null) {
        break missingId;
      }

      id = R.id.coding_total;
      AmountView codingTotal = ViewBindings.findChildViewById(rootView, id);
      if (codingTotal == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's root is a NestedScrollView. A different root type
      // throws ClassCastException here even after all twelve lookups succeed.
      return new ActivityCodingDmx21Binding((NestedScrollView) rootView, codingAuto,
          codingAutoValue, codingBegin, codingChip, codingChipLl, codingColor, codingColorLl,
          codingHand, codingOffset, codingOk, codingTest, codingTotal);
    }
    // Example: if coding_offset is absent, the eight earlier lookups succeed and id stays at
    // coding_offset, so the message names it. coding_ok, coding_test and coding_total are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
