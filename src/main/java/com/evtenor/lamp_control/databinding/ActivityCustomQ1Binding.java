/*
 * Wraps the view tree of the activity_custom_q1 layout and exposes eleven of its child views as
 * typed final fields. Callers can use inflate, which builds the tree from the layout resource and
 * passes its root to bind. They can also call bind directly on a root they already hold. bind
 * looks up each child by id in a fixed order and constructs the binding only after every lookup
 * has found a view, so a returned instance never holds a null field. If an id is absent, bind
 * throws instead of returning, and the message names the first id in that order that was not
 * found.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;
import com.evtenor.lamp_control.view.AnimateQ1View;

public final class ActivityCustomQ1Binding implements ViewBinding {
  /**
   * Root of the bound tree; it stays private and is handed out only through getRoot, which narrows
   * the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnimateQ1View customAnime;

  @NonNull
  public final SeekBar customBlue;

  @NonNull
  public final TextView customBlueValue;

  @NonNull
  public final SeekBar customGreen;

  @NonNull
  public final TextView customGreenValue;

  @NonNull
  public final RecyclerView customList;

  @NonNull
  public final TextView customMode;

  @NonNull
  public final LinearLayout customModeLl;

  @NonNull
  public final SeekBar customRed;

  @NonNull
  public final TextView customRedValue;

  @NonNull
  public final AmountView customSize;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null before calling it.
   */
  private ActivityCustomQ1Binding(@NonNull LinearLayout rootView,
      @NonNull AnimateQ1View customAnime, @NonNull SeekBar customBlue,
      @NonNull TextView customBlueValue, @NonNull SeekBar customGreen,
      @NonNull TextView customGreenValue, @NonNull RecyclerView customList,
      @NonNull TextView customMode, @NonNull LinearLayout customModeLl,
      @NonNull SeekBar customRed, @NonNull TextView customRedValue,
      @NonNull AmountView customSize) {
    this.rootView = rootView;
    this.customAnime = customAnime;
    this.customBlue = customBlue;
    this.customBlueValue = customBlueValue;
    this.customGreen = customGreen;
    this.customGreenValue = customGreenValue;
    this.customList = customList;
    this.customMode = customMode;
    this.customModeLl = customModeLl;
    this.customRed = customRed;
    this.customRedValue = customRedValue;
    this.customSize = customSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params derived from a
   * parent, and the caller must place it in a window or container itself.
   */
  @NonNull
  public static ActivityCustomQ1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomQ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params suited to it, while attachToRoot
    // stays false so that attaching is decided by the flag below rather than by the inflater.
    View root = inflater.inflate(R.layout.activity_custom_q1, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // view is added before bind runs, so a bind failure still leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomQ1Binding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the return and jumps to the error path below.
    // Because id is reassigned before each lookup, it names exactly the view that was missing. For
    // example, if custom_anime and custom_list are both absent, the error names custom_anime
    // because it is checked first.
    missingId: {
      id = R.id.custom_anime;
      AnimateQ1View customAnime = ViewBindings.findChildViewById(rootView, id);
      if (customAnime == null) {
        break missingId;
      }

      id = R.id.custom_blue;
      SeekBar customBlue = ViewBindings.findChildViewById(rootView, id);
      if (customBlue == null) {
        break missingId;
      }

      id = R.id.custom_blue_value;
      TextView customBlueValue = ViewBindings.findChildViewById(rootView, id);
      if (customBlueValue == null) {
        break missingId;
      }

      id = R.id.custom_green;
      SeekBar customGreen = ViewBindings.findChildViewById(rootView, id);
      if (customGreen == null) {
        break missingId;
      }

      id = R.id.custom_green_value;
      TextView customGreenValue = ViewBindings.findChildViewById(rootView, id);
      if (customGreenValue == null) {
        break missingId;
      }

      id = R.id.custom_list;
      RecyclerView customList = ViewBindings.findChildViewById(rootView, id);
      if (customList == null) {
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

      id = R.id.custom_red;
      SeekBar customRed = ViewBindings.findChildViewById(rootView, id);
      if (customRed == null) {
        break missingId;
      }

      id = R.id.custom_red_value;
      TextView customRedValue = ViewBindings.findChildViewById(rootView, id);
      if (customRedValue == null) {
        break missingId;
      }

      id = R.id.custom_size;
      AmountView customSize = ViewBindings.findChildViewById(rootView, id);
      if (customSize == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout; a root of another type throws
      // ClassCastException here even when every child was found.
      return new ActivityCustomQ1Binding((LinearLayout) rootView, customAnime, customBlue,
          customBlueValue, customGreen, customGreenValue, customList, customMode, customModeLl,
          customRed, customRedValue, customSize);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
