/*
 * Binds the product fragment layout to typed fields. inflate loads the layout without attaching
 * it, adds it to the parent on request, then hands the root to bind. bind looks up each required
 * child by ID in a fixed order and stops at the first absent view with a NullPointerException
 * naming that ID, so a binding is built only when all nine child views are found. The header child
 * is wrapped in its own LayoutTitleProductBinding rather than kept as a plain View, and callers
 * reach the top-level ConstraintLayout through getRoot.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evtenor.lamp_control.R;
import com.zenmevel.analyzer.AnalysisView;
import com.zenmevel.coloranimation.AnimateDrawView;
import com.zenmevel.ledeffects.EffectView;
import com.zenmevel.ledeffects.OverlayView;
import com.zenmevel.zoom.ZoomLayout;

public final class FragmentProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AnalysisView analysis;

  @NonNull
  public final AnimateDrawView animateDrawView;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final Button btn3;

  @NonNull
  public final EffectView effect;

  @NonNull
  public final OverlayView grid;

  /**
   * Holds a binding built over the header child view, not the header view itself.
   */
  @NonNull
  public final LayoutTitleProductBinding productHeader;

  @NonNull
  public final ZoomLayout zoomLayout;

  private FragmentProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnalysisView analysis, @NonNull AnimateDrawView animateDrawView,
      @NonNull Button btn1, @NonNull Button btn2, @NonNull Button btn3,
      @NonNull EffectView effect, @NonNull OverlayView grid,
      @NonNull LayoutTitleProductBinding productHeader, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.analysis = analysis;
    this.animateDrawView = animateDrawView;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.effect = effect;
    this.grid = grid;
    this.productHeader = productHeader;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, so the root's
    // layout_ attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on this line, so the inflater uses parent only to create layout
    // params; attaching, when asked, happens in the next step through addView.
    View root = inflater.inflate(R.layout.fragment_product, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind works on the inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentProductBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its ID.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id holds the ID of
    // the missing view; with btn2 and grid both absent, the exception names btn2 because it is
    // checked first.
    missingId: {
      id = R.id.analysis;
      AnalysisView analysis = ViewBindings.findChildViewById(rootView, id);
      if (analysis == null) {
        break missingId;
      }

      id = R.id.animateDrawView;
      AnimateDrawView animateDrawView = ViewBindings.findChildViewById(rootView, id);
      if (animateDrawView == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.effect;
      EffectView effect = ViewBindings.findChildViewById(rootView, id);
      if (effect == null) {
        break missingId;
      }

      id = R.id.grid;
      OverlayView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.product_header;
      View productHeader = ViewBindings.findChildViewById(rootView, id);
      if (productHeader == null) {
        break missingId;
      }
      // The header is wrapped right after it is found, before zoom_layout is checked.
      LayoutTitleProductBinding binding_productHeader = LayoutTitleProductBinding.bind(productHeader);

      id = R.id.zoom_layout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails with
      // ClassCastException here, after all children were found.
      return new FragmentProductBinding((ConstraintLayout) rootView, analysis, animateDrawView,
          btn1, btn2, btn3, effect, grid, binding_productHeader, zoomLayout);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
