/*
 * Keeps typed references to the thirty child views of the activity_custom_d2 layout and the
 * NestedScrollView at its top. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated tree to bind, and both paths end in bind. bind resolves
 * every child by id in a fixed sequence and hands the results, with the root, to the private
 * constructor. The object never changes after that, since every field is final and set once.
 * Building one either yields all views present or throws an exception naming the first id it could
 * not find.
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
 * Instances come only from bind, because the constructor is private and both inflate overloads
 * delegate to bind.
 */
public final class ActivityCustomD2Binding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root it receives to NestedScrollView, so a layout
   * whose top element is another type fails with ClassCastException before this is ever set.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AnimateDrawView customAnime;

  /**
   * Declared as a plain View, so the custom_back lookup accepts whatever widget type the layout
   * places under that id.
   */
  @NonNull
  public final View customBack;

  /**
   * Each *Ll layout is resolved by its own id, separate from the widget with the same prefix, so
   * removing either one from the layout makes bind throw.
   */
  @NonNull
  public final LinearLayout customBackLl;

  @NonNull
  public final RecyclerView customColors;

  @NonNull
  public final AmountView customCount;

  @NonNull
  public final LinearLayout customCountLl;

  @NonNull
  public final TextView customDirect;

  @NonNull
  public final LinearLayout customDirectLl;

  @NonNull
  public final SeekBar customGrad;

  @NonNull
  public final ImageView customGradArrow;

  /**
   * The lookup's generic result is assigned to this library type, so a different widget under
   * custom_grad_expend fails with ClassCastException inside bind rather than later.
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

  @NonNull
  public final Switch customReverse;

  @NonNull
  public final LinearLayout customReverseLl;

  /**
   * customSize and customTotal, unlike the other AmountView fields, have no matching *Ll layout
   * bound here.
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
   * Parameters arrive in the same sequence bind finds the views, and are stored unchanged with no
   * null checks of their own; bind has already ruled nulls out.
   */
  private ActivityCustomD2Binding(@NonNull NestedScrollView rootView,
      @NonNull AnimateDrawView customAnime, @NonNull View customBack,
      @NonNull LinearLayout customBackLl, @NonNull RecyclerView customColors,
      @NonNull AmountView customCount, @NonNull LinearLayout customCountLl,
      @NonNull TextView customDirect, @NonNull LinearLayout customDirectLl,
      @NonNull SeekBar customGrad, @NonNull ImageView customGradArrow,
      @NonNull ExpandableLayout customGradExpend, @NonNull TextView customGradHint,
      @NonNull LinearLayout customGradLl, @NonNull TextView customGradValue,
      @NonNull Switch customMirror, @NonNull LinearLayout customMirrorLl,
      @NonNull TextView customMode, @NonNull LinearLayout customModeLl,
      @NonNull AmountView customOff, @NonNull LinearLayout customOffLl,
      @NonNull AmountView customOn, @NonNull LinearLayout customOnLl,
      @NonNull AmountView customPoint, @NonNull LinearLayout customPointLl,
      @NonNull Switch customReverse, @NonNull LinearLayout customReverseLl,
      @NonNull AmountView customSize, @NonNull AmountView customTotal, @NonNull TextView customWay,
      @NonNull LinearLayout customWayLl) {
    this.rootView = rootView;
    this.customAnime = customAnime;
    this.customBack = customBack;
    this.customBackLl = customBackLl;
    this.customColors = customColors;
    this.customCount = customCount;
    this.customCountLl = customCountLl;
    this.customDirect = customDirect;
    this.customDirectLl = customDirectLl;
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
    this.customReverse = customReverse;
    this.customReverseLl = customReverseLl;
    this.customSize = customSize;
    this.customTotal = customTotal;
    this.customWay = customWay;
    this.customWayLl = customWayLl;
  }

  /**
   * Meets the ViewBinding contract with a narrowed return type, giving back the same object bind
   * received.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and stays
   * detached; the caller must attach getRoot() itself, for example through setContentView.
   */
  @NonNull
  public static ActivityCustomD2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomD2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches afterwards by hand, so parent only supplies layout params
    // during inflation. When attachToParent is true, parent must be non-null, otherwise addView is
    // invoked on null.
    View root = inflater.inflate(R.layout.activity_custom_d2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if an id is missing the root has already been added to parent
    // when the exception propagates.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a NestedScrollView and every
   * listed id exists beneath it.
   */
  @NonNull
  public static ActivityCustomD2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The checks run in field order. If custom_grad and custom_way were both absent, the message
    // would name custom_grad, because its check comes first and the block is left there.
    missingId: {
      id = R.id.custom_anime;
      // findChildViewById searches beneath rootView and yields null when nothing matches. Its
      // generic result is assigned directly to the declared widget type.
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

      id = R.id.custom_direct;
      TextView customDirect = ViewBindings.findChildViewById(rootView, id);
      if (customDirect == null) {
        break missingId;
      }

      id = R.id.custom_direct_ll;
      LinearLayout customDirectLl = ViewBindings.findChildViewById(rootView, id);
      if (customDirectLl == null) {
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

      // Same pattern as every lookup: id is reassigned before each search, so after a break it
      // always holds the id of the search that failed.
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

      // custom_size and custom_total are checked back to back with no row layout between them,
      // unlike custom_count, custom_off, custom_on and custom_point.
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

      // Last check. Passing it means all thirty children were found, so the constructor below
      // never receives a null.
      id = R.id.custom_way_ll;
      LinearLayout customWayLl = ViewBindings.findChildViewById(rootView, id);
      if (customWayLl == null) {
        break missingId;
      }

      // Reached only when no break fired. The cast assumes the top of the tree is a
      // NestedScrollView.
      return new ActivityCustomD2Binding((NestedScrollView) rootView, customAnime, customBack,
          customBackLl, customColors, customCount, customCountLl, customDirect, customDirectLl,
          customGrad, customGradArrow, customGradExpend, customGradHint, customGradLl,
          customGradValue, customMirror, customMirrorLl, customMode, customModeLl, customOff,
          customOffLl, customOn, customOnLl, customPoint, customPointLl, customReverse,
          customReverseLl, customSize, customTotal, customWay, customWayLl);
    }
    // Reached only through a break. getResourceName turns the failed numeric id into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never hold a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
