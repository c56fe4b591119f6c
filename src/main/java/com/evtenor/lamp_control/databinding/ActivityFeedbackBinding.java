/*
 * Binds the activity_feedback layout, a NestedScrollView root with four child views, to typed
 * fields. inflate creates the tree from the layout resource and passes it to bind, which resolves
 * each id below the root in order. Only when all four views are found does bind construct the
 * binding; the first absent id aborts with a NullPointerException naming it.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.allen.library.SuperTextView;
import com.evtenor.lamp_control.R;

/**
 * Immutable once built: the constructor is private, and the fields are final and assigned only
 * there.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot with its NestedScrollView type; bind casts to it, so another root class
   * throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText feedbackInput;

  /**
   * Declared as a SuperTextView, so the view in the layout with id feedback_list must be of that
   * class or the lookup in bind fails its cast.
   */
  @NonNull
  public final SuperTextView feedbackList;

  @NonNull
  public final Button feedbackOk;

  @NonNull
  public final RecyclerView feedbackPhoto;

  private ActivityFeedbackBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText feedbackInput, @NonNull SuperTextView feedbackList,
      @NonNull Button feedbackOk, @NonNull RecyclerView feedbackPhoto) {
    this.rootView = rootView;
    this.feedbackInput = feedbackInput;
    this.feedbackList = feedbackList;
    this.feedbackOk = feedbackOk;
    this.feedbackPhoto = feedbackPhoto;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the scroll view, not the parent, is returned; parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this call throws
      // NullPointerException, and attaching happens before bind checks the children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.feedback_input;
      EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedback_list;
      SuperTextView feedbackList = ViewBindings.findChildViewById(rootView, id);
      if (feedbackList == null) {
        break missingId;
      }

      id = R.id.feedback_ok;
      Button feedbackOk = ViewBindings.findChildViewById(rootView, id);
      if (feedbackOk == null) {
        break missingId;
      }

      id = R.id.feedback_photo;
      RecyclerView feedbackPhoto = ViewBindings.findChildViewById(rootView, id);
      if (feedbackPhoto == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((NestedScrollView) rootView, feedbackInput, feedbackList,
          feedbackOk, feedbackPhoto);
    }
    // Example: feedback_input and feedback_list found but feedback_ok missing leaves id at
    // R.id.feedback_ok, and the message ends in its package:id/feedback_ok name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
