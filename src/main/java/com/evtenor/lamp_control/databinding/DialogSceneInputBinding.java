/*
 * Binds the dialog_scene_input layout, a LinearLayout root whose children are three TextViews, an
 * EditText, a second LinearLayout and an AmountView from the app's own view package. inflate
 * produces the tree and delegates to bind. bind finds each of the six children by id and builds
 * the binding through the private constructor only when none is missing, so every public field is
 * non-null.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.evtenor.lamp_control.view.AmountView;

public final class DialogSceneInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  /**
   * Typed as the app's AmountView, so the scene_amount view must be that class or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final AmountView sceneAmount;

  /**
   * A separate child view from rootView, even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout sceneAmountLl;

  @NonNull
  public final EditText sceneInput;

  @NonNull
  public final TextView sceneTitle;

  private DialogSceneInputBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel,
      @NonNull TextView dialogSure, @NonNull AmountView sceneAmount,
      @NonNull LinearLayout sceneAmountLl, @NonNull EditText sceneInput,
      @NonNull TextView sceneTitle) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.sceneAmount = sceneAmount;
    this.sceneAmountLl = sceneAmountLl;
    this.sceneInput = sceneInput;
    this.sceneTitle = sceneTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSceneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSceneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is done once by
    // addView if requested.
    View root = inflater.inflate(R.layout.dialog_scene_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups run from dialog_cancel to scene_title. If scene_input is the first one missing,
   * four lookups pass, id keeps R.id.scene_input, and scene_title is never searched.
   */
  @NonNull
  public static DialogSceneInputBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id still held in "id".
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.scene_amount;
      AmountView sceneAmount = ViewBindings.findChildViewById(rootView, id);
      if (sceneAmount == null) {
        break missingId;
      }

      id = R.id.scene_amount_ll;
      LinearLayout sceneAmountLl = ViewBindings.findChildViewById(rootView, id);
      if (sceneAmountLl == null) {
        break missingId;
      }

      id = R.id.scene_input;
      EditText sceneInput = ViewBindings.findChildViewById(rootView, id);
      if (sceneInput == null) {
        break missingId;
      }

      id = R.id.scene_title;
      TextView sceneTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneTitle == null) {
        break missingId;
      }

      return new DialogSceneInputBinding((LinearLayout) rootView, dialogCancel, dialogSure,
          sceneAmount, sceneAmountLl, sceneInput, sceneTitle);
    }
    // The message is built from the resource name, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
