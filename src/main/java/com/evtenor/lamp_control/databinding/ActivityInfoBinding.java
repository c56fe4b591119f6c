/*
 * Binds the activity_info layout, a LinearLayout root whose children mostly come in pairs of a
 * value view and a LinearLayout named after it, for area, detail, email, gender, image, nick and
 * phone, plus one SuperTextView. bind searches fifteen ids under the root in the order of the
 * fields, stops at the first that is absent and throws a NullPointerException naming it. When all
 * are present, the private constructor fills one final field per view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperTextView;
import com.evtenor.lamp_control.R;

public final class ActivityInfoBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is a LinearLayout, so bind fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoArea;

  @NonNull
  public final LinearLayout infoAreaLl;

  @NonNull
  public final TextView infoDetail;

  @NonNull
  public final LinearLayout infoDetailLl;

  @NonNull
  public final TextView infoEmail;

  @NonNull
  public final LinearLayout infoEmailLl;

  @NonNull
  public final TextView infoGender;

  @NonNull
  public final LinearLayout infoGenderLl;

  @NonNull
  public final ImageView infoImg;

  @NonNull
  public final LinearLayout infoImgLl;

  /**
   * The only field of the SuperTextView type; its lookup at info_modify uses the same generic
   * call, so a view of another class there would throw ClassCastException at the assignment.
   */
  @NonNull
  public final SuperTextView infoModify;

  @NonNull
  public final TextView infoNick;

  @NonNull
  public final LinearLayout infoNickLl;

  @NonNull
  public final TextView infoPhone;

  @NonNull
  public final LinearLayout infoPhoneLl;

  /**
   * Sixteen parameters, six of them TextView and seven LinearLayout, so argument order against the
   * call in bind is what keeps each field on its own view.
   */
  private ActivityInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView infoArea,
      @NonNull LinearLayout infoAreaLl, @NonNull TextView infoDetail,
      @NonNull LinearLayout infoDetailLl, @NonNull TextView infoEmail,
      @NonNull LinearLayout infoEmailLl, @NonNull TextView infoGender,
      @NonNull LinearLayout infoGenderLl, @NonNull ImageView infoImg,
      @NonNull LinearLayout infoImgLl, @NonNull SuperTextView infoModify,
      @NonNull TextView infoNick, @NonNull LinearLayout infoNickLl, @NonNull TextView infoPhone,
      @NonNull LinearLayout infoPhoneLl) {
    this.rootView = rootView;
    this.infoArea = infoArea;
    this.infoAreaLl = infoAreaLl;
    this.infoDetail = infoDetail;
    this.infoDetailLl = infoDetailLl;
    this.infoEmail = infoEmail;
    this.infoEmailLl = infoEmailLl;
    this.infoGender = infoGender;
    this.infoGenderLl = infoGenderLl;
    this.infoImg = infoImg;
    this.infoImgLl = infoImgLl;
    this.infoModify = infoModify;
    this.infoNick = infoNick;
    this.infoNickLl = infoNickLl;
    this.infoPhone = infoPhone;
    this.infoPhoneLl = infoPhoneLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the layout's root, not the parent, comes back for bind; addView then
    // attaches it when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Lookups follow the order of the fields, each layout right after its value view; if only
    // info_gender_ll and info_phone were missing, the break occurs at info_gender_ll and the seven
    // later ids are never searched.
    missingId: {
      id = R.id.info_area;
      TextView infoArea = ViewBindings.findChildViewById(rootView, id);
      if (infoArea == null) {
        break missingId;
      }

      id = R.id.info_area_ll;
      LinearLayout infoAreaLl = ViewBindings.findChildViewById(rootView, id);
      if (infoAreaLl == null) {
        break missingId;
      }

      id = R.id.info_detail;
      TextView infoDetail = ViewBindings.findChildViewById(rootView, id);
      if (infoDetail == null) {
        break missingId;
      }

      id = R.id.info_detail_ll;
      LinearLayout infoDetailLl = ViewBindings.findChildViewById(rootView, id);
      if (infoDetailLl == null) {
        break missingId;
      }

      id = R.id.info_email;
      TextView infoEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoEmail == null) {
        break missingId;
      }

      id = R.id.info_email_ll;
      LinearLayout infoEmailLl = ViewBindings.findChildViewById(rootView, id);
      if (infoEmailLl == null) {
        break missingId;
      }

      id = R.id.info_gender;
      TextView infoGender = ViewBindings.findChildViewById(rootView, id);
      if (infoGender == null) {
        break missingId;
      }

      id = R.id.info_gender_ll;
      LinearLayout infoGenderLl = ViewBindings.findChildViewById(rootView, id);
      if (infoGenderLl == null) {
        break missingId;
      }

      id = R.id.info_img;
      ImageView infoImg = ViewBindings.findChildViewById(rootView, id);
      if (infoImg == null) {
        break missingId;
      }

      id = R.id.info_img_ll;
      LinearLayout infoImgLl = ViewBindings.findChildViewById(rootView, id);
      if (infoImgLl == null) {
        break missingId;
      }

      id = R.id.info_modify;
      SuperTextView infoModify = ViewBindings.findChildViewById(rootView, id);
      if (infoModify == null) {
        break missingId;
      }

      id = R.id.info_nick;
      TextView infoNick = ViewBindings.findChildViewById(rootView, id);
      if (infoNick == null) {
        break missingId;
      }

      id = R.id.info_nick_ll;
      LinearLayout infoNickLl = ViewBindings.findChildViewById(rootView, id);
      if (infoNickLl == null) {
        break missingId;
      }

      id = R.id.info_phone;
      TextView infoPhone = ViewBindings.findChildViewById(rootView, id);
      if (infoPhone == null) {
        break missingId;
      }

      id = R.id.info_phone_ll;
      LinearLayout infoPhoneLl = ViewBindings.findChildViewById(rootView, id);
      if (infoPhoneLl == null) {
        break missingId;
      }

      // Runs only once all fifteen lookups returned non-null, which is what makes the NonNull
      // annotations on the fields hold.
      return new ActivityInfoBinding((LinearLayout) rootView, infoArea, infoAreaLl, infoDetail,
          infoDetailLl, infoEmail, infoEmailLl, infoGender, infoGenderLl, infoImg, infoImgLl,
          infoModify, infoNick, infoNickLl, infoPhone, infoPhoneLl);
    }
    // The name from getResourceName is appended with concat, giving Missing required view with ID:
    // followed by the full resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
