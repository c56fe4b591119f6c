/*
 * Binds the activity_coding_dmx layout and exposes seven child views: three AmountView counters, a
 * chip TextView and LinearLayout, a bottom LinearLayout and an OK Button. inflate forwards to bind
 * after inflating unattached. bind checks every ID in the order shown and builds the binding only
 * if all resolve; otherwise it throws NullPointerException with the first missing resource name.
 * The root must be a ConstraintLayout.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class ActivityCodingDmxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AmountView codingBegin;

  @NonNull
  public final LinearLayout codingBottom;

  @NonNull
  public final TextView codingChip;

  @NonNull
  public final LinearLayout codingChipLl;

  @NonNull
  public final AmountView codingOffset;

  @NonNull
  public final Button codingOk;

  @NonNull
  public final AmountView codingTotal;

  /**
   * Private, so every instance passes bind's checks and no argument can be null.
   */
  private ActivityCodingDmxBinding(@NonNull ConstraintLayout rootView,
      @NonNull AmountView codingBegin, @NonNull LinearLayout codingBottom,
      @NonNull TextView codingChip, @NonNull LinearLayout codingChipLl,
      @NonNull AmountView codingOffset, @NonNull Button codingOk, @NonNull AmountView codingTotal) {
    this.rootView = rootView;
    this.codingBegin = codingBegin;
    this.codingBottom = codingBottom;
    this.codingChip = codingChip;
    this.codingChipLl = codingChipLl;
    this.codingOffset = codingOffset;
    this.codingOk = codingOk;
    this.codingTotal = codingTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodingDmxBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodingDmxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false regardless of the flag, so the returned View is the
    // layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_coding_dmx, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodingDmxBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere below skips the return and leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.coding_begin;
      // A view of a different class at this ID fails the assignment cast with ClassCastException
      // instead of reaching the missing-ID path.
      AmountView codingBegin = ViewBindings.findChildViewById(rootView, id);
      if (codingBegin == null) {
        break missingId;
      }

      id = R.id.coding_bottom;
      LinearLayout codingBottom = ViewBindings.findChildViewById(rootView, id);
      if (codingBottom == null) {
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

      id = R.id.coding_total;
      AmountView codingTotal = ViewBindings.findChildViewById(rootView, id);
      if (codingTotal == null) {
        break missingId;
      }

      // The root cast happens last, so a wrong root type is reported only after all seven children
      // are found.
      return new ActivityCodingDmxBinding((ConstraintLayout) rootView, codingBegin, codingBottom,
          codingChip, codingChipLl, codingOffset, codingOk, codingTotal);
    }
    // For example, without coding_chip_ll, id stays at that ID after three successful lookups.
    // coding_offset, coding_ok and coding_total are then not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
