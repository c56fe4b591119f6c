/*
 * Binds the views of the activity_palette_virtual layout, whose root is a NestedScrollView, to
 * typed final fields. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up twelve
 * views by id in a fixed order and constructs the object only after every lookup succeeds, so
 * every public field is non-null for the life of the binding. Each field is assigned once, in the
 * private constructor.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;
import com.zenmevel.colorpalette.ColorPaletteView;
import com.zenmevel.colorpalette.ColorPolarView;

import net.csdn.roundview.RoundView;

public final class ActivityPaletteVirtualBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the root to NestedScrollView, so a root of any
   * other class throws ClassCastException there.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SeekBar paletteBlue;

  @NonNull
  public final ImageView paletteCollect;

  @NonNull
  public final LinearLayout paletteCollectLl;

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
   * Private so that bind is the only way to build an instance, which is what keeps every field
   * non-null.
   */
  private ActivityPaletteVirtualBinding(@NonNull NestedScrollView rootView,
      @NonNull SeekBar paletteBlue, @NonNull ImageView paletteCollect,
      @NonNull LinearLayout paletteCollectLl, @NonNull RecyclerView paletteCommon,
      @NonNull RecyclerView paletteDef, @NonNull ColorPaletteView paletteFirst,
      @NonNull SeekBar paletteGreen, @NonNull RoundView paletteIndex, @NonNull SeekBar paletteRed,
      @NonNull LinearLayout paletteSecond, @NonNull TabLayout paletteTab,
      @NonNull ColorPolarView paletteThird) {
    this.rootView = rootView;
    this.paletteBlue = paletteBlue;
    this.paletteCollect = paletteCollect;
    this.paletteCollectLl = paletteCollectLl;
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
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent to build layout params for the root from,
   * and the returned root is attached to nothing.
   */
  @NonNull
  public static ActivityPaletteVirtualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaletteVirtualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root, which bind
    // needs; a non-null parent still supplies the layout params for that root.
    View root = inflater.inflate(R.layout.activity_palette_virtual, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each view id and throws NullPointerException naming the first id
   * that has no match, rather than returning a partial binding.
   */
  @NonNull
  public static ActivityPaletteVirtualBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so it still holds the failing id at the break: if
      // palette_blue is found but palette_collect is not, the message names palette_collect.
      id = R.id.palette_blue;
      // findChildViewById is generic, so a view with the right id but another class fails with
      // ClassCastException at this assignment rather than being reported as missing.
      SeekBar paletteBlue = ViewBindings.findChildViewById(rootView, id);
      if (paletteBlue == null) {
        break missingId;
      }

      id = R.id.palette_collect;
      ImageView paletteCollect = ViewBindings.findChildViewById(rootView, id);
      if (paletteCollect == null) {
        break missingId;
      }

      id = R.id.palette_collect_ll;
      LinearLayout paletteCollectLl = ViewBindings.findChildViewById(rootView, id);
      if (paletteCollectLl == null) {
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

      // Reached only when all twelve lookups have returned non-null.
      return new ActivityPaletteVirtualBinding((NestedScrollView) rootView, paletteBlue,
          paletteCollect, paletteCollectLl, paletteCommon, paletteDef, paletteFirst, paletteGreen,
          paletteIndex, paletteRed, paletteSecond, paletteTab, paletteThird);
    }
    // Converts the numeric id left over from the loop into its resource name so the exception
    // message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
