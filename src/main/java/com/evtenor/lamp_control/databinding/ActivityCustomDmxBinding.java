/*
 * Holds typed references to the thirty-one child views of the activity_custom_dmx layout, plus the
 * NestedScrollView root. Both inflate overloads inflate the layout and pass the result to bind,
 * which can also be called directly on a tree built elsewhere. bind looks up each child by id, one
 * after another, and stops at the first that is missing. When all are present, it passes the root
 * and views to the private constructor, which stores them in final fields. Compared with the
 * activity_custom_d2 binding, this one has no custom_direct row but adds custom_collect, its row
 * layout and a second RecyclerView, custom_program.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;
import com.zenmevel.coloranimation.AnimateDrawView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Only bind calls the private constructor, so every instance has all of its views resolved.
 */
public final class ActivityCustomDmxBinding implements ViewBinding {
  /**
   * getRoot is the only way out. Its type is enforced by the cast in bind, where any other root
   * type raises ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AnimateDrawView customAnime;

  /**
   * Typed as a plain View, so whatever widget carries custom_back in the layout satisfies the
   * lookup.
   */
  @NonNull
  public final View customBack;

  @NonNull
  public final LinearLayout customBackLl;

  /**
   * custom_collect and custom_collect_ll are resolved separately, so the layout must keep both ids
   * for bind to succeed.
   */
  @NonNull
  public final ImageView customCollect;

  @NonNull
  public final LinearLayout customCollectLl;

  /**
   * This binding holds two RecyclerViews, this one and customProgram. Each needs its own adapter
   * and layout manager from the caller before it shows anything.
   */
  @NonNull
  public final RecyclerView customColors;

  @NonNull
  public final AmountView customCount;

  @NonNull
  public final LinearLayout customCountLl;

  @NonNull
  public final SeekBar customGrad;

  @NonNull
  public final ImageView customGradArrow;

  /**
   * Holds the library's ExpandableLayout type. A different widget under custom_grad_expend fails
   * with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final ExpandableLayout customGradExpend;

  @NonNull
  public final TextView customGradHint;

  @NonNull
  public final LinearLayout customGradLl;

  @NonNull
  public final TextView customGradValue;

  @NonNull
  public final Switch customMirror;

  @NonNull
  public final LinearLayout customMirrorLl;

  @NonNull
  public final TextView customMode;

  @NonNull
  public final LinearLayout customModeLl;

  @NonNull
  public final AmountView customOff;

  @NonNull
  public final LinearLayout customOffLl;

  @NonNull
  public final AmountView customOn;

  @NonNull
  public final LinearLayout customOnLl;

  @NonNull
  public final AmountView customPoint;

  @NonNull
  public final LinearLayout customPointLl;

  /**
   * The only view, apart from custom_collect and its row layout, that this layout adds over the
   * activity_custom_d2 set.
   */
  @NonNull
  public final RecyclerView customProgram;

  @NonNull
  public final Switch customReverse;

  @NonNull
  public final LinearLayout customReverseLl;

  /**
   * Like customTotal, this AmountView has no companion *Ll layout, unlike customCount, customOff,
   * customOn and customPoint.
   */
  @NonNull
  public final AmountView customSize;

  @NonNull
  public final AmountView customTotal;

  @NonNull
  public final TextView customWay;

  @NonNull
  public final LinearLayout customWayLl;

  /**
   * The argument sequence matches the sequence of lookups in bind. Adding a view means updating
   * the field, this signature, the assignments and the call in bind together.
   */
  private ActivityCustomDmxBinding(@NonNull NestedScrollView rootView,
      @NonNull AnimateDrawView customAnime, @NonNull View customBack,
      @NonNull LinearLayout customBackLl, @NonNull ImageView customCollect,
      @NonNull LinearLayout customCollectLl, @NonNull RecyclerView customColors,
      @NonNull AmountView customCount, @NonNull LinearLayout customCountLl,
      @NonNull SeekBar customGrad, @NonNull ImageView customGradArrow,
      @NonNull ExpandableLayout customGradExpend, @NonNull TextView customGradHint,
      @NonNull LinearLayout customGradLl, @NonNull TextView customGradValue,
      @NonNull Switch customMirror, @NonNull LinearLayout customMirrorLl,
      @NonNull TextView customMode, @NonNull LinearLayout customModeLl,
      @NonNull AmountView customOff, @NonNull LinearLayout customOffLl,
      @NonNull AmountView customOn, @NonNull LinearLayout customOnLl,
      @NonNull AmountView customPoint, @NonNull LinearLayout customPointLl,
      @NonNull RecyclerView customProgram, @NonNull Switch customReverse,
      @NonNull LinearLayout customReverseLl, @NonNull AmountView customSize,
      @NonNull AmountView customTotal, @NonNull TextView customWay,
      @NonNull LinearLayout customWayLl) {
    this.rootView = rootView;
    this.customAnime = customAnime;
    this.customBack = customBack;
    this.customBackLl = customBackLl;
    this.customCollect = customCollect;
    this.customCollectLl = customCollectLl;
    this.customColors = customColors;
    this.customCount = customCount;
    this.customCountLl = customCountLl;
    this.customGrad = customGrad;
    this.customGradArrow = customGradArrow;
    this.customGradExpend = customGradExpend;
    this.customGradHint = customGradHint;
    this.customGradLl = customGradLl;
    this.customGradValue = customGradValue;
    this.customMirror = customMirror;
    this.customMirrorLl = customMirrorLl;
    this.customMode = customMode;
    this.customModeLl = customModeLl;
    this.customOff = customOff;
    this.customOffLl = customOffLl;
    this.customOn = customOn;
    this.customOnLl = customOnLl;
    this.customPoint = customPoint;
    this.customPointLl = customPointLl;
    this.customProgram = customProgram;
    this.customReverse = customReverse;
    this.customReverseLl = customReverseLl;
    this.customSize = customSize;
    this.customTotal = customTotal;
    this.customWay = customWay;
    this.customWayLl = customWayLl;
  }

  /**
   * Returns the same NestedScrollView passed into bind, with the return type narrowed from the
   * interface's View.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with a null parent and no attach, leaving the caller to place
   * getRoot() in a window or hierarchy.
   */
  @NonNull
  public static ActivityCustomDmxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDmxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested, so that parent only provides layout params
    // here. Attaching happens on the next lines.
    View root = inflater.inflate(R.layout.activity_custom_dmx, parent, false);
    // With attachToParent true, parent must be non-null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a missing id throws after the view has been
    // added to parent.
    return bind(root);
  }

  /**
   * Requires the root to be a NestedScrollView containing all thirty-one ids. Otherwise it throws,
   * and it never returns null.
   */
  @NonNull
  public static ActivityCustomDmxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The checks run in a fixed sequence. For example, with custom_collect and custom_program both
    // absent, the exception names custom_collect because it is checked earlier.
    missingId: {
      id = R.id.custom_anime;
      // findChildViewById searches beneath rootView and returns null when no view matches. The
      // non-null result is assigned to the widget type declared on the left.
      AnimateDrawView customAnime = ViewBindings.findChildViewById(rootView, id);
      if (customAnime == null) {
        break missingId;
      }

      id = R.id.custom_back;
      View customBack = ViewBindings.findChildViewById(rootView, id);
      if (customBack == null) {
        break missingId;
      }

      id = R.id.custom_back_ll;
      LinearLayout customBackLl = ViewBindings.findChildViewById(rootView, id);
      if (customBackLl == null) {
        break missingId;
      }

      id = R.id.custom_collect;
      ImageView customCollect = ViewBindings.findChildViewById(rootView, id);
      if (customCollect == null) {
        break missingId;
      }

      id = R.id.custom_collect_ll;
      LinearLayout customCollectLl = ViewBindings.findChildViewById(rootView, id);
      if (customCollectLl == null) {
        break missingId;
      }

      id = R.id.custom_colors;
      RecyclerView customColors = ViewBindings.findChildViewById(rootView, id);
      if (customColors == null) {
        break missingId;
      }

      id = R.id.custom_count;
      AmountView customCount = ViewBindings.findChildViewById(rootView, id);
      if (customCount == null) {
        break missingId;
      }

      id = R.id.custom_count_ll;
      LinearLayout customCountLl = ViewBindings.findChildViewById(rootView, id);
      if (customCountLl == null) {
        break missingId;
      }

      id = R.id.custom_grad;
      SeekBar customGrad = ViewBindings.findChildViewById(rootView, id);
      if (customGrad == null) {
        break missingId;
      }

      id = R.id.custom_grad_arrow;
      ImageView customGradArrow = ViewBindings.findChildViewById(rootView, id);
      if (customGradArrow == null) {
        break missingId;
      }

      id = R.id.custom_grad_expend;
      ExpandableLayout customGradExpend = ViewBindings.findChildViewById(rootView, id);
      if (customGradExpend == null) {
        break missingId;
      }

      id = R.id.custom_grad_hint;
      TextView customGradHint = ViewBindings.findChildViewById(rootView, id);
      if (customGradHint == null) {
        break missingId;
      }

      id = R.id.custom_grad_ll;
      LinearLayout customGradLl = ViewBindings.findChildViewById(rootView, id);
      if (customGradLl == null) {
        break missingId;
      }

      id = R.id.custom_grad_value;
      TextView customGradValue = ViewBindings.findChildViewById(rootView, id);
      if (customGradValue == null) {
        break missingId;
      }

      id = R.id.custom_mirror;
      Switch customMirror = ViewBindings.findChildViewById(rootView, id);
      if (customMirror == null) {
        break missingId;
      }

      id = R.id.custom_mirror_ll;
      LinearLayout customMirrorLl = ViewBindings.findChildViewById(rootView, id);
      if (customMirrorLl == null) {
        break missingId;
      }

      id = R.id.custom_mode;
      TextView customMode = ViewBindings.findChildViewById(rootView, id);
      if (customMode == null) {
        break missingId;
      }

      id = R.id.custom_mode_ll;
      LinearLayout customModeLl = ViewBindings.findChildViewById(rootView, id);
      if (customModeLl == null) {
        break missingId;
      }

      id = R.id.custom_off;
      AmountView customOff = ViewBindings.findChildViewById(rootView, id);
      if (customOff == null) {
        break missingId;
      }

      id = R.id.custom_off_ll;
      LinearLayout customOffLl = ViewBindings.findChildViewById(rootView, id);
      if (customOffLl == null) {
        break missingId;
      }

      id = R.id.custom_on;
      AmountView customOn = ViewBindings.findChildViewById(rootView, id);
      if (customOn == null) {
        break missingId;
      }

      id = R.id.custom_on_ll;
      LinearLayout customOnLl = ViewBindings.findChildViewById(rootView, id);
      if (customOnLl == null) {
        break missingId;
      }

      id = R.id.custom_point;
      AmountView customPoint = ViewBindings.findChildViewById(rootView, id);
      if (customPoint == null) {
        break missingId;
      }

      id = R.id.custom_point_ll;
      LinearLayout customPointLl = ViewBindings.findChildViewById(rootView, id);
      if (customPointLl == null) {
        break missingId;
      }

      // Lookups continue only while every earlier one succeeded, so a missing custom_program is
      // reported only if all ids checked before it were found.
      id = R.id.custom_program;
      RecyclerView customProgram = ViewBindings.findChildViewById(rootView, id);
      if (customProgram == null) {
        break missingId;
      }

      id = R.id.custom_reverse;
      Switch customReverse = ViewBindings.findChildViewById(rootView, id);
      if (customReverse == null) {
        break missingId;
      }

      id = R.id.custom_reverse_ll;
      LinearLayout customReverseLl = ViewBindings.findChildViewById(rootView, id);
      if (customReverseLl == null) {
        break missingId;
      }

      id = R.id.custom_size;
      AmountView customSize = ViewBindings.findChildViewById(rootView, id);
      if (customSize == null) {
        break missingId;
      }

      id = R.id.custom_total;
      AmountView customTotal = ViewBindings.findChildViewById(rootView, id);
      if (customTotal == null) {
        break missingId;
      }

      id = R.id.custom_way;
      TextView customWay = ViewBindings.findChildViewById(rootView, id);
      if (customWay == null) {
        break missingId;
      }

      // Final check. Passing it guarantees thirty-one non-null views for the constructor.
      id = R.id.custom_way_ll;
      LinearLayout customWayLl = ViewBindings.findChildViewById(rootView, id);
      if (customWayLl == null) {
        break missingId;
      }

      // Executes only if the labeled block finished without a break. The cast of rootView relies
      // on the layout's top element type.
      return new ActivityCustomDmxBinding((NestedScrollView) rootView, customAnime, customBack,
          customBackLl, customCollect, customCollectLl, customColors, customCount, customCountLl,
          customGrad, customGradArrow, customGradExpend, customGradHint, customGradLl,
          customGradValue, customMirror, customMirrorLl, customMode, customModeLl, customOff,
          customOffLl, customOn, customOnLl, customPoint, customPointLl, customProgram,
          customReverse, customReverseLl, customSize, customTotal, customWay, customWayLl);
    }
    // id still holds the value from the failed lookup, and getResourceName renders it as
    // package:type/name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces immediately as an exception, never as a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
