/*
 * Binds the layout_effect_input layout, whose root is itself an EditText. There are no children to
 * find, so bind only checks for null and casts. getRoot() and input return the same view.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtenor.lamp_control.R;

public final class LayoutEffectInputBinding implements ViewBinding {
  @NonNull
  private final EditText rootView;

  @NonNull
  public final EditText input;

  private LayoutEffectInputBinding(@NonNull EditText rootView, @NonNull EditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public EditText getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEffectInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEffectInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is attached below, and only when asked.
    View root = inflater.inflate(R.layout.layout_effect_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEffectInputBinding bind(@NonNull View rootView) {
    // This is the only explicit check, since no child ids are resolved. The cast below throws if
    // the root is not an EditText.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditText input = (EditText) rootView;

    return new LayoutEffectInputBinding((EditText) rootView, input);
  }
}
