/*
 * Binds the layout_channel_seek view tree to typed final fields: a hint TextView, a name TextView,
 * a SeekBar and a FrameLayout. Both inflate paths build the tree and pass its root to bind, which
 * looks up each child once. bind also works on a tree inflated elsewhere, as long as its root is a
 * LinearLayout and every child id is present.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class LayoutChannelSeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelHint;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final SeekBar channelSeek;

  @NonNull
  public final FrameLayout channelView;

  private LayoutChannelSeekBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelHint, @NonNull TextView channelName,
      @NonNull SeekBar channelSeek, @NonNull FrameLayout channelView) {
    this.rootView = rootView;
    this.channelHint = channelHint;
    this.channelName = channelName;
    this.channelSeek = channelSeek;
    this.channelView = channelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChannelSeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChannelSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it. The false flag
    // leaves attaching to the step below, so this method adds the root at most once.
    View root = inflater.inflate(R.layout.layout_channel_seek, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChannelSeekBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block leaves the first missing view's
    // id in it, and the later lookups are skipped.
    missingId: {
      id = R.id.channel_hint;
      TextView channelHint = ViewBindings.findChildViewById(rootView, id);
      if (channelHint == null) {
        break missingId;
      }

      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_seek;
      SeekBar channelSeek = ViewBindings.findChildViewById(rootView, id);
      if (channelSeek == null) {
        break missingId;
      }

      id = R.id.channel_view;
      FrameLayout channelView = ViewBindings.findChildViewById(rootView, id);
      if (channelView == null) {
        break missingId;
      }

      return new LayoutChannelSeekBinding((LinearLayout) rootView, channelHint, channelName,
          channelSeek, channelView);
    }
    // getResourceName turns the int id into its resource name, so the message names the absent
    // view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
