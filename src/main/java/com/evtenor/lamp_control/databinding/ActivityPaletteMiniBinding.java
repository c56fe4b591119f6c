/*
 * Holds typed references to the ten child views of the activity_palette_mini layout, whose root
 * must be a LinearLayout. Either inflate overload creates the tree and passes it to bind. bind
 * resolves every child by id and only then runs the private constructor, so a returned instance
 * never has a null field. Fields are final and assigned once, with no further state kept.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;
import com.zenmevel.colorpalette.ColorPaletteView;
import com.zenmevel.colorpalette.ColorPolarView;

import net.csdn.roundview.RoundView;

public final class ActivityPaletteMiniBinding implements ViewBinding {
  /**
   * The view handed to bind, kept as a LinearLayout because of the cast made there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar paletteBlue;

  @NonNull
  public final RecyclerView paletteCommon;

  @NonNull
  public final RecyclerView paletteDef;

  @NonNull
  public final ColorPaletteView paletteFirst;

  @NonNull
  public final SeekBar paletteGreen;

  @NonNull
  public final RoundView paletteIndex;

  @NonNull
  public final SeekBar paletteRed;

  @NonNull
  public final LinearLayout paletteSecond;

  @NonNull
  public final TabLayout paletteTab;

  @NonNull
  public final ColorPolarView paletteThird;

  /**
   * Reachable only through bind once every lookup has found its view; it copies the references
   * into fields without checking them.
   */
  private ActivityPaletteMiniBinding(@NonNull LinearLayout rootView, @NonNull SeekBar paletteBlue,
      @NonNull RecyclerView paletteCommon, @NonNull RecyclerView paletteDef,
      @NonNull ColorPaletteView paletteFirst, @NonNull SeekBar paletteGreen,
      @NonNull RoundView paletteIndex, @NonNull SeekBar paletteRed,
      @NonNull LinearLayout paletteSecond, @NonNull TabLayout paletteTab,
      @NonNull ColorPolarView paletteThird) {
    this.rootView = rootView;
    this.paletteBlue = paletteBlue;
    this.paletteCommon = paletteCommon;
    this.paletteDef = paletteDef;
    this.paletteFirst = paletteFirst;
    this.paletteGreen = paletteGreen;
    this.paletteIndex = paletteIndex;
    this.paletteRed = paletteRed;
    this.paletteSecond = paletteSecond;
    this.paletteTab = paletteTab;
    this.paletteThird = paletteThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaletteMiniBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout params come from no parent and the root stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaletteMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can derive layout params for the root; false defers
    // attaching to the branch below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_palette_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaletteMiniBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id still in "id".
    int id;
    // Children are searched below rootView in the order listed, so with palette_green and
    // palette_tab both missing, id keeps palette_green's value when the loop of checks stops.
    missingId: {
      id = R.id.palette_blue;
      SeekBar paletteBlue = ViewBindings.findChildViewById(rootView, id);
      if (paletteBlue == null) {
        break missingId;
      }

      id = R.id.palette_common;
      RecyclerView paletteCommon = ViewBindings.findChildViewById(rootView, id);
      if (paletteCommon == null) {
        break missingId;
      }

      id = R.id.palette_def;
      RecyclerView paletteDef = ViewBindings.findChildViewById(rootView, id);
      if (paletteDef == null) {
        break missingId;
      }

      id = R.id.palette_first;
      ColorPaletteView paletteFirst = ViewBindings.findChildViewById(rootView, id);
      if (paletteFirst == null) {
        break missingId;
      }

      id = R.id.palette_green;
      SeekBar paletteGreen = ViewBindings.findChildViewById(rootView, id);
      if (paletteGreen == null) {
        break missingId;
      }

      id = R.id.palette_index;
      RoundView paletteIndex = ViewBindings.findChildViewById(rootView, id);
      if (paletteIndex == null) {
        break missingId;
      }

      id = R.id.palette_red;
      SeekBar paletteRed = ViewBindings.findChildViewById(rootView, id);
      if (paletteRed == null) {
        break missingId;
      }

      id = R.id.palette_second;
      LinearLayout paletteSecond = ViewBindings.findChildViewById(rootView, id);
      if (paletteSecond == null) {
        break missingId;
      }

      id = R.id.palette_tab;
      TabLayout paletteTab = ViewBindings.findChildViewById(rootView, id);
      if (paletteTab == null) {
        break missingId;
      }

      id = R.id.palette_third;
      ColorPolarView paletteThird = ViewBindings.findChildViewById(rootView, id);
      if (paletteThird == null) {
        break missingId;
      }

      // Only reached after all ten views were found; a root of another type than LinearLayout
      // makes this cast throw ClassCastException.
      return new ActivityPaletteMiniBinding((LinearLayout) rootView, paletteBlue, paletteCommon,
          paletteDef, paletteFirst, paletteGreen, paletteIndex, paletteRed, paletteSecond,
          paletteTab, paletteThird);
    }
    // Looks up the id's resource name, in the form package:id/palette_index, so the thrown message
    // names the view entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
