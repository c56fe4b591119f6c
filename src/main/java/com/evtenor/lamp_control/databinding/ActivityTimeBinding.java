/*
 * Binds R.layout.activity_time, a screen whose root is a LinearLayout, to typed fields. The fields
 * are btSubmit plus the timeO* and timeC* sets, each with time, type and week entries, where every
 * TextView has a matching *Ll LinearLayout. bind finds all thirteen children by id in a fixed
 * order and throws on the first one absent, so an instance exists only when every view was found.
 * inflate builds the tree, optionally adds it to a parent, and delegates to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class ActivityTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSubmit;

  /**
   * Each TextView has a separately bound *Ll LinearLayout, for example timeCtime and timeCtimeLl.
   * The layout must define both ids, or bind fails.
   */
  @NonNull
  public final TextView timeCtime;

  @NonNull
  public final LinearLayout timeCtimeLl;

  @NonNull
  public final TextView timeCtype;

  @NonNull
  public final LinearLayout timeCtypeLl;

  @NonNull
  public final TextView timeCweek;

  @NonNull
  public final LinearLayout timeCweekLl;

  @NonNull
  public final TextView timeOtime;

  @NonNull
  public final LinearLayout timeOtimeLl;

  @NonNull
  public final TextView timeOtype;

  @NonNull
  public final LinearLayout timeOtypeLl;

  @NonNull
  public final TextView timeOweek;

  @NonNull
  public final LinearLayout timeOweekLl;

  private ActivityTimeBinding(@NonNull LinearLayout rootView, @NonNull Button btSubmit,
      @NonNull TextView timeCtime, @NonNull LinearLayout timeCtimeLl, @NonNull TextView timeCtype,
      @NonNull LinearLayout timeCtypeLl, @NonNull TextView timeCweek,
      @NonNull LinearLayout timeCweekLl, @NonNull TextView timeOtime,
      @NonNull LinearLayout timeOtimeLl, @NonNull TextView timeOtype,
      @NonNull LinearLayout timeOtypeLl, @NonNull TextView timeOweek,
      @NonNull LinearLayout timeOweekLl) {
    // Only bind calls this private constructor, after all thirteen views have been found.
    this.rootView = rootView;
    this.btSubmit = btSubmit;
    this.timeCtime = timeCtime;
    this.timeCtimeLl = timeCtimeLl;
    this.timeCtype = timeCtype;
    this.timeCtypeLl = timeCtypeLl;
    this.timeCweek = timeCweek;
    this.timeCweekLl = timeCweekLl;
    this.timeOtime = timeOtime;
    this.timeOtimeLl = timeOtimeLl;
    this.timeOtype = timeOtype;
    this.timeOtypeLl = timeOtypeLl;
    this.timeOweek = timeOweek;
    this.timeOweekLl = timeOweekLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and false makes inflate return root itself.
    // Attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_time, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at addView, so a parent is
      // required in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block; its id is reported below.
    int id;
    missingId: {
      id = R.id.bt_submit;
      // The search covers rootView's descendants. If bt_submit is missing, none of the twelve time
      // views are looked up.
      Button btSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btSubmit == null) {
        break missingId;
      }

      id = R.id.time_ctime;
      TextView timeCtime = ViewBindings.findChildViewById(rootView, id);
      if (timeCtime == null) {
        break missingId;
      }

      // The text and its LinearLayout are separate lookups. Dropping only time_ctime_ll from the
      // layout still makes bind fail at this check.
      id = R.id.time_ctime_ll;
      LinearLayout timeCtimeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeCtimeLl == null) {
        break missingId;
      }

      id = R.id.time_ctype;
      TextView timeCtype = ViewBindings.findChildViewById(rootView, id);
      if (timeCtype == null) {
        break missingId;
      }

      id = R.id.time_ctype_ll;
      LinearLayout timeCtypeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeCtypeLl == null) {
        break missingId;
      }

      id = R.id.time_cweek;
      TextView timeCweek = ViewBindings.findChildViewById(rootView, id);
      if (timeCweek == null) {
        break missingId;
      }

      id = R.id.time_cweek_ll;
      LinearLayout timeCweekLl = ViewBindings.findChildViewById(rootView, id);
      if (timeCweekLl == null) {
        break missingId;
      }

      id = R.id.time_otime;
      TextView timeOtime = ViewBindings.findChildViewById(rootView, id);
      if (timeOtime == null) {
        break missingId;
      }

      id = R.id.time_otime_ll;
      LinearLayout timeOtimeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeOtimeLl == null) {
        break missingId;
      }

      id = R.id.time_otype;
      TextView timeOtype = ViewBindings.findChildViewById(rootView, id);
      if (timeOtype == null) {
        break missingId;
      }

      id = R.id.time_otype_ll;
      LinearLayout timeOtypeLl = ViewBindings.findChildViewById(rootView, id);
      if (timeOtypeLl == null) {
        break missingId;
      }

      id = R.id.time_oweek;
      TextView timeOweek = ViewBindings.findChildViewById(rootView, id);
      if (timeOweek == null) {
        break missingId;
      }

      id = R.id.time_oweek_ll;
      LinearLayout timeOweekLl = ViewBindings.findChildViewById(rootView, id);
      if (timeOweekLl == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, for example when bind is
      // given another screen's root.
      return new ActivityTimeBinding((LinearLayout) rootView, btSubmit, timeCtime, timeCtimeLl,
          timeCtype, timeCtypeLl, timeCweek, timeCweekLl, timeOtime, timeOtimeLl, timeOtype,
          timeOtypeLl, timeOweek, timeOweekLl);
    }
    // getResourceName yields the package-qualified form, e.g.
    // "com.evtenor.lamp_control:id/time_otype_ll", which is easier to trace than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    // bind declares no checked exception, so callers that want to handle a mismatched layout must
    // catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
