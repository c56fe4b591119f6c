/*
 * Binds the activity_setting_w2 layout, whose root is a NestedScrollView, to 31 typed final fields
 * covering brightness, chip, delete, firmware, gamma, memo, memory, RGBW, speed, title, type and
 * white views. inflate builds the tree and passes its root to bind. bind resolves each child in
 * field-name order and calls the private constructor only after all 31 lookups succeed, so no
 * field of a built instance is null. The first id that is not found is resolved to its resource
 * name and thrown as a NullPointerException. Callers read the public fields directly; the class
 * keeps no other state and exposes no setters.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.common.view.DrawableTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ActivitySettingW2Binding implements ViewBinding {
  /**
   * bind casts the given root to NestedScrollView, so binding a view of another type fails with a
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView setBrightArrow;

  @NonNull
  public final LinearLayout setBrightLl;

  @NonNull
  public final TextView setBrightTitle;

  @NonNull
  public final TextView setBrightValue;

  @NonNull
  public final TextView setChip;

  @NonNull
  public final LinearLayout setChipLl;

  /**
   * Unlike most of the row containers, which are LinearLayouts, the delete row is held as a
   * FrameLayout, and its inner view uses the custom DrawableTextView type.
   */
  @NonNull
  public final FrameLayout setDel;

  @NonNull
  public final DrawableTextView setDelImg;

  @NonNull
  public final TextView setFirm;

  /**
   * This field is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View setFirmHint;

  @NonNull
  public final LinearLayout setFirmLl;

  @NonNull
  public final TextView setGamma;

  @NonNull
  public final LinearLayout setGammaLl;

  @NonNull
  public final TextView setMemo;

  @NonNull
  public final LinearLayout setMemoLl;

  @NonNull
  public final TextView setMemory;

  @NonNull
  public final LinearLayout setMemoryLl;

  @NonNull
  public final TextView setRgbw;

  @NonNull
  public final LinearLayout setRgbwLl;

  /**
   * The speed control is a SeekBar, and its companion views sit beside it: arrow, expandable
   * container, hint, row and value text.
   */
  @NonNull
  public final SeekBar setSpeed;

  @NonNull
  public final ImageView setSpeedArrow;

  /**
   * ExpandableLayout comes from the expandable-layout library, so collapsing or expanding this
   * section goes through that class's own methods.
   */
  @NonNull
  public final ExpandableLayout setSpeedExpend;

  @NonNull
  public final TextView setSpeedHint;

  @NonNull
  public final LinearLayout setSpeedLl;

  @NonNull
  public final TextView setSpeedValue;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final TextView setType;

  @NonNull
  public final LinearLayout setTypeLl;

  @NonNull
  public final TextView setWhite;

  @NonNull
  public final LinearLayout setWhiteAll;

  @NonNull
  public final LinearLayout setWhiteLl;

  /**
   * Several parameters share a type, such as the runs of TextView and LinearLayout. A caller that
   * swaps two of them still compiles but fills the wrong fields, so this order must match the
   * argument list in bind.
   */
  private ActivitySettingW2Binding(@NonNull NestedScrollView rootView,
      @NonNull ImageView setBrightArrow, @NonNull LinearLayout setBrightLl,
      @NonNull TextView setBrightTitle,
      @NonNull TextView setBrightValue, @NonNull TextView setChip, @NonNull LinearLayout setChipLl,
      @NonNull FrameLayout setDel, @NonNull DrawableTextView setDelImg, @NonNull TextView setFirm,
      @NonNull View setFirmHint, @NonNull LinearLayout setFirmLl, @NonNull TextView setGamma,
      @NonNull LinearLayout setGammaLl, @NonNull TextView setMemo, @NonNull LinearLayout setMemoLl,
      @NonNull TextView setMemory, @NonNull LinearLayout setMemoryLl, @NonNull TextView setRgbw,
      @NonNull LinearLayout setRgbwLl, @NonNull SeekBar setSpeed, @NonNull ImageView setSpeedArrow,
      @NonNull ExpandableLayout setSpeedExpend, @NonNull TextView setSpeedHint,
      @NonNull LinearLayout setSpeedLl, @NonNull TextView setSpeedValue, @NonNull TextView setTitle,
      @NonNull TextView setType, @NonNull LinearLayout setTypeLl, @NonNull TextView setWhite,
      @NonNull LinearLayout setWhiteAll, @NonNull LinearLayout setWhiteLl) {
    this.rootView = rootView;
    this.setBrightArrow = setBrightArrow;
    this.setBrightLl = setBrightLl;
    this.setBrightTitle = setBrightTitle;
    this.setBrightValue = setBrightValue;
    this.setChip = setChip;
    this.setChipLl = setChipLl;
    this.setDel = setDel;
    this.setDelImg = setDelImg;
    this.setFirm = setFirm;
    this.setFirmHint = setFirmHint;
    this.setFirmLl = setFirmLl;
    this.setGamma = setGamma;
    this.setGammaLl = setGammaLl;
    this.setMemo = setMemo;
    this.setMemoLl = setMemoLl;
    this.setMemory = setMemory;
    this.setMemoryLl = setMemoryLl;
    this.setRgbw = setRgbw;
    this.setRgbwLl = setRgbwLl;
    this.setSpeed = setSpeed;
    this.setSpeedArrow = setSpeedArrow;
    this.setSpeedExpend = setSpeedExpend;
    this.setSpeedHint = setSpeedHint;
    this.setSpeedLl = setSpeedLl;
    this.setSpeedValue = setSpeedValue;
    this.setTitle = setTitle;
    this.setType = setType;
    this.setTypeLl = setTypeLl;
    this.setWhite = setWhite;
    this.setWhiteAll = setWhiteAll;
    this.setWhiteLl = setWhiteLl;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingW2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives a detached tree whose root params are not derived from
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingW2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, and the add happens below only when attachToParent is true.
    // A given parent still supplies layout params, while true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_setting_w2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingW2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below when its view is missing.
    int id;
    missingId: {
      // Each id is stored before its lookup, so after a break it names the view that was not
      // found. A view that exists under the id but has a different class fails with a
      // ClassCastException at the assignment, not with the message below.
      id = R.id.set_bright_arrow;
      ImageView setBrightArrow = ViewBindings.findChildViewById(rootView, id);
      if (setBrightArrow == null) {
        break missingId;
      }

      id = R.id.set_bright_ll;
      LinearLayout setBrightLl = ViewBindings.findChildViewById(rootView, id);
      if (setBrightLl == null) {
        break missingId;
      }

      id = R.id.set_bright_title;
      TextView setBrightTitle = ViewBindings.findChildViewById(rootView, id);
      if (setBrightTitle == null) {
        break missingId;
      }

      id = R.id.set_bright_value;
      TextView setBrightValue = ViewBindings.findChildViewById(rootView, id);
      if (setBrightValue == null) {
        break missingId;
      }

      // Worked case: if set_chip is absent, the four brightness lookups succeed, this lookup
      // returns null, and id still holds R.id.set_chip when control reaches the message below.
      id = R.id.set_chip;
      TextView setChip = ViewBindings.findChildViewById(rootView, id);
      if (setChip == null) {
        break missingId;
      }

      id = R.id.set_chip_ll;
      LinearLayout setChipLl = ViewBindings.findChildViewById(rootView, id);
      if (setChipLl == null) {
        break missingId;
      }

      id = R.id.set_del;
      FrameLayout setDel = ViewBindings.findChildViewById(rootView, id);
      if (setDel == null) {
        break missingId;
      }

      id = R.id.set_del_img;
      DrawableTextView setDelImg = ViewBindings.findChildViewById(rootView, id);
      if (setDelImg == null) {
        break missingId;
      }

      id = R.id.set_firm;
      TextView setFirm = ViewBindings.findChildViewById(rootView, id);
      if (setFirm == null) {
        break missingId;
      }

      id = R.id.set_firm_hint;
      View setFirmHint = ViewBindings.findChildViewById(rootView, id);
      if (setFirmHint == null) {
        break missingId;
      }

      id = R.id.set_firm_ll;
      LinearLayout setFirmLl = ViewBindings.findChildViewById(rootView, id);
      if (setFirmLl == null) {
        break missingId;
      }

      id = R.id.set_gamma;
      TextView setGamma = ViewBindings.findChildViewById(rootView, id);
      if (setGamma == null) {
        break missingId;
      }

      id = R.id.set_gamma_ll;
      LinearLayout setGammaLl = ViewBindings.findChildViewById(rootView, id);
      if (setGammaLl == null) {
        break missingId;
      }

      id = R.id.set_memo;
      TextView setMemo = ViewBindings.findChildViewById(rootView, id);
      if (setMemo == null) {
        break missingId;
      }

      id = R.id.set_memo_ll;
      LinearLayout setMemoLl = ViewBindings.findChildViewById(rootView, id);
      if (setMemoLl == null) {
        break missingId;
      }

      id = R.id.set_memory;
      TextView setMemory = ViewBindings.findChildViewById(rootView, id);
      if (setMemory == null) {
        break missingId;
      }

      id = R.id.set_memory_ll;
      LinearLayout setMemoryLl = ViewBindings.findChildViewById(rootView, id);
      if (setMemoryLl == null) {
        break missingId;
      }

      id = R.id.set_rgbw;
      TextView setRgbw = ViewBindings.findChildViewById(rootView, id);
      if (setRgbw == null) {
        break missingId;
      }

      id = R.id.set_rgbw_ll;
      LinearLayout setRgbwLl = ViewBindings.findChildViewById(rootView, id);
      if (setRgbwLl == null) {
        break missingId;
      }

      id = R.id.set_speed;
      // The found view is assigned to SeekBar, so the layout must use a SeekBar or a subclass
      // under this id.
      SeekBar setSpeed = ViewBindings.findChildViewById(rootView, id);
      if (setSpeed == null) {
        break missingId;
      }

      id = R.id.set_speed_arrow;
      ImageView setSpeedArrow = ViewBindings.findChildViewById(rootView, id);
      if (setSpeedArrow == null) {
        break missingId;
      }

      id = R.id.set_speed_expend;
      // The search covers views beneath rootView rather than rootView itself, so this container
      // and the views it holds are found like any other child.
      ExpandableLayout setSpeedExpend = ViewBindings.findChildViewById(rootView, id);
      if (setSpeedExpend == null) {
        break missingId;
      }

      id = R.id.set_speed_hint;
      TextView setSpeedHint = ViewBindings.findChildViewById(rootView, id);
      if (setSpeedHint == null) {
        break missingId;
      }

      id = R.id.set_speed_ll;
      LinearLayout setSpeedLl = ViewBindings.findChildViewById(rootView, id);
      if (setSpeedLl == null) {
        break missingId;
      }

      id = R.id.set_speed_value;
      TextView setSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (setSpeedValue == null) {
        break missingId;
      }

      id = R.id.set_title;
      TextView setTitle = ViewBindings.findChildViewById(rootView, id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.set_type;
      TextView setType = ViewBindings.findChildViewById(rootView, id);
      if (setType == null) {
        break missingId;
      }

      id = R.id.set_type_ll;
      LinearLayout setTypeLl = ViewBindings.findChildViewById(rootView, id);
      if (setTypeLl == null) {
        break missingId;
      }

      id = R.id.set_white;
      TextView setWhite = ViewBindings.findChildViewById(rootView, id);
      if (setWhite == null) {
        break missingId;
      }

      id = R.id.set_white_all;
      LinearLayout setWhiteAll = ViewBindings.findChildViewById(rootView, id);
      if (setWhiteAll == null) {
        break missingId;
      }

      id = R.id.set_white_ll;
      LinearLayout setWhiteLl = ViewBindings.findChildViewById(rootView, id);
      if (setWhiteLl == null) {
        break missingId;
      }

      // All 31 children were found, so the constructor receives non-null views in the order of the
      // field list. Adding a view to the layout needs a new field, a new lookup block and a new
      // argument here, kept in the same position.
      return new ActivitySettingW2Binding((NestedScrollView) rootView, setBrightArrow, setBrightLl,
          setBrightTitle, setBrightValue, setChip, setChipLl, setDel, setDelImg, setFirm, setFirmHint,
          setFirmLl,
          setGamma, setGammaLl, setMemo, setMemoLl, setMemory, setMemoryLl, setRgbw, setRgbwLl,
          setSpeed, setSpeedArrow, setSpeedExpend, setSpeedHint, setSpeedLl, setSpeedValue,
          setTitle, setType, setTypeLl, setWhite, setWhiteAll, setWhiteLl);
    }
    // getResourceName maps the stored numeric id to its package:type/name string. With set_chip
    // missing, the message ends in id/set_chip, and only the first missing view in lookup order is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
