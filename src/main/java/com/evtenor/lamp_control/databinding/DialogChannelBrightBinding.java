/*
 * Binds the dialog_channel_bright layout, a ConstraintLayout root with five required children,
 * among them a SeekBar and a LinearLayout. inflate delegates to bind, which resolves each child by
 * id. bind then either builds the binding or throws with the name of the first missing child.
 * Every field is final and non-null once construction finishes, and the root is reached only
 * through getRoot.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;

public final class DialogChannelBrightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelClose;

  @NonNull
  public final TextView channelHint;

  @NonNull
  public final LinearLayout channelLl;

  @NonNull
  public final TextView channelOk;

  @NonNull
  public final SeekBar channelSeek;

  /**
   * Only bind calls this, after all five lookups have returned views.
   */
  private DialogChannelBrightBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelClose, @NonNull TextView channelHint,
      @NonNull LinearLayout channelLl, @NonNull TextView channelOk, @NonNull SeekBar channelSeek) {
    this.rootView = rootView;
    this.channelClose = channelClose;
    this.channelHint = channelHint;
    this.channelLl = channelLl;
    this.channelOk = channelOk;
    this.channelSeek = channelSeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChannelBrightBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is left detached and unparented.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChannelBrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so bind always sees the layout root;
    // passing true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_channel_bright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChannelBrightBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked in this fixed order: with channel_hint and channel_seek both missing, the
      // exception names channel_hint because the block is left at the second lookup.
      id = R.id.channel_close;
      ImageView channelClose = ViewBindings.findChildViewById(rootView, id);
      if (channelClose == null) {
        break missingId;
      }

      id = R.id.channel_hint;
      TextView channelHint = ViewBindings.findChildViewById(rootView, id);
      if (channelHint == null) {
        break missingId;
      }

      id = R.id.channel_ll;
      LinearLayout channelLl = ViewBindings.findChildViewById(rootView, id);
      if (channelLl == null) {
        break missingId;
      }

      id = R.id.channel_ok;
      TextView channelOk = ViewBindings.findChildViewById(rootView, id);
      if (channelOk == null) {
        break missingId;
      }

      id = R.id.channel_seek;
      SeekBar channelSeek = ViewBindings.findChildViewById(rootView, id);
      if (channelSeek == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogChannelBrightBinding((ConstraintLayout) rootView, channelClose, channelHint,
          channelLl, channelOk, channelSeek);
    }
    // Converts the id saved at the failing step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
