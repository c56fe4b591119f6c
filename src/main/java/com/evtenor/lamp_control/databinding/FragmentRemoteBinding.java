/*
 * Binds the remote fragment layout, a LinearLayout root holding two buttons and a
 * RemoteControlView, to typed fields. inflate loads the layout unattached, optionally adds it to
 * the parent, and passes the root to bind. bind looks up button, button2 and remote_circle in that
 * order and throws a NullPointerException naming the first that is absent.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.RemoteControlView;

public final class FragmentRemoteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button2;

  @NonNull
  public final RemoteControlView remoteCircle;

  private FragmentRemoteBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button button2, @NonNull RemoteControlView remoteCircle) {
    this.rootView = rootView;
    this.button = button;
    this.button2 = button2;
    this.remoteCircle = remoteCircle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_remote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.remote_circle;
      RemoteControlView remoteCircle = ViewBindings.findChildViewById(rootView, id);
      if (remoteCircle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; it runs only after all three children were found.
      return new FragmentRemoteBinding((LinearLayout) rootView, button, button2, remoteCircle);
    }
    // id still holds the last ID tried, which is the missing one, since each break follows its own
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
