/*
 * Wraps the activity_about layout so callers reach its five named child views through public final
 * fields instead of repeated lookups. Both inflate overloads end in bind, which resolves every ID
 * in a fixed order and builds the instance only when all are present. Otherwise bind throws
 * NullPointerException naming the first missing ID. The root view is cast to LinearLayout, so the
 * layout's root must stay that type.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperTextView;
import com.evtenor.lamp_control.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView aboutDeal;

  @NonNull
  public final SuperTextView aboutFeedback;

  @NonNull
  public final TextView aboutIcp;

  @NonNull
  public final SuperTextView aboutSecret;

  @NonNull
  public final SuperTextView aboutShare;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView aboutDeal,
      @NonNull SuperTextView aboutFeedback, @NonNull TextView aboutIcp,
      @NonNull SuperTextView aboutSecret, @NonNull SuperTextView aboutShare) {
    this.rootView = rootView;
    this.aboutDeal = aboutDeal;
    this.aboutFeedback = aboutFeedback;
    this.aboutIcp = aboutIcp;
    this.aboutSecret = aboutSecret;
    this.aboutShare = aboutShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. Attaching is done separately by addView, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the ID that
    // failed.
    missingId: {
      id = R.id.about_deal;
      SuperTextView aboutDeal = ViewBindings.findChildViewById(rootView, id);
      if (aboutDeal == null) {
        break missingId;
      }

      id = R.id.about_feedback;
      SuperTextView aboutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (aboutFeedback == null) {
        break missingId;
      }

      id = R.id.about_icp;
      TextView aboutIcp = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcp == null) {
        break missingId;
      }

      id = R.id.about_secret;
      SuperTextView aboutSecret = ViewBindings.findChildViewById(rootView, id);
      if (aboutSecret == null) {
        break missingId;
      }

      id = R.id.about_share;
      SuperTextView aboutShare = ViewBindings.findChildViewById(rootView, id);
      if (aboutShare == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, aboutDeal, aboutFeedback, aboutIcp,
          aboutSecret, aboutShare);
    }
    // If about_icp were absent, id still holds it here and the message names it; about_secret and
    // about_share are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
