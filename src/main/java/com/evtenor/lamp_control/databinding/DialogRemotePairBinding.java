/*
 * Binds the dialog_remote_pair layout, a ConstraintLayout root holding a MaterialButton, an
 * ImageView and a TextView. Inflation and binding share one path, since inflate always ends in
 * bind. bind fills every field or throws, so a returned object never carries a null view.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evtenor.lamp_control.R;

public final class DialogRemotePairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton, so a plain Button under pair_btn would fail with ClassCastException
   * at the typed assignment in bind.
   */
  @NonNull
  public final MaterialButton pairBtn;

  @NonNull
  public final ImageView pairClose;

  @NonNull
  public final TextView pairHint;

  private DialogRemotePairBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton pairBtn, @NonNull ImageView pairClose, @NonNull TextView pairHint) {
    this.rootView = rootView;
    this.pairBtn = pairBtn;
    this.pairClose = pairClose;
    this.pairHint = pairHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemotePairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemotePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does no attaching, so the addView below is the only place the root joins
    // parent.
    View root = inflater.inflate(R.layout.dialog_remote_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Three lookups run in the order pair_btn, pair_close, pair_hint. If only pair_hint is missing,
   * the first two succeed, id holds R.id.pair_hint, and the exception names it.
   */
  @NonNull
  public static DialogRemotePairBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.pair_btn;
      MaterialButton pairBtn = ViewBindings.findChildViewById(rootView, id);
      if (pairBtn == null) {
        break missingId;
      }

      id = R.id.pair_close;
      ImageView pairClose = ViewBindings.findChildViewById(rootView, id);
      if (pairClose == null) {
        break missingId;
      }

      id = R.id.pair_hint;
      TextView pairHint = ViewBindings.findChildViewById(rootView, id);
      if (pairHint == null) {
        break missingId;
      }

      return new DialogRemotePairBinding((ConstraintLayout) rootView, pairBtn, pairClose, pairHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
