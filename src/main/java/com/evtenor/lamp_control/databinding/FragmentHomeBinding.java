/*
 * Binds the fragment_home layout, a LinearLayout root, to nine child views: a BannerViewPager,
 * three ImageViews, a nested LinearLayout, a Switch, a TabLayout, a TextView and a ViewPager2.
 * inflate creates the tree detached, adds it to parent when asked, and then calls bind. bind
 * resolves each id in the order the fields are declared and stops at the first missing one with a
 * NullPointerException that names it, so the returned holder never has a null field.
 */
package com.evtenor.lamp_control.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evtenor.lamp_control.R;
import com.zhpan.bannerview.BannerViewPager;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as BannerViewPager, so the layout must declare home_banner with that class or a
   * subclass.
   */
  @NonNull
  public final BannerViewPager homeBanner;

  @NonNull
  public final ImageView homeImg;

  @NonNull
  public final LinearLayout homeLogin;

  @NonNull
  public final ImageView homeRefresh;

  @NonNull
  public final ImageView homeScan;

  /**
   * Held as android.widget.Switch; the layout's home_switch element must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Switch homeSwitch;

  @NonNull
  public final TabLayout homeTab;

  @NonNull
  public final TextView homeTitle;

  /**
   * homeVp is a ViewPager2 and homeTab a TabLayout; nothing in this holder links the two, so any
   * pairing is up to the code that uses it.
   */
  @NonNull
  public final ViewPager2 homeVp;

  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull BannerViewPager homeBanner, @NonNull ImageView homeImg,
      @NonNull LinearLayout homeLogin, @NonNull ImageView homeRefresh, @NonNull ImageView homeScan,
      @NonNull Switch homeSwitch, @NonNull TabLayout homeTab, @NonNull TextView homeTitle,
      @NonNull ViewPager2 homeVp) {
    this.rootView = rootView;
    this.homeBanner = homeBanner;
    this.homeImg = homeImg;
    this.homeLogin = homeLogin;
    this.homeRefresh = homeRefresh;
    this.homeScan = homeScan;
    this.homeSwitch = homeSwitch;
    this.homeTab = homeTab;
    this.homeTitle = homeTitle;
    this.homeVp = homeVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order; if, say, home_scan and home_tab are both missing, the
      // message names home_scan.
      id = R.id.home_banner;
      BannerViewPager homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.home_img;
      ImageView homeImg = ViewBindings.findChildViewById(rootView, id);
      if (homeImg == null) {
        break missingId;
      }

      id = R.id.home_login;
      LinearLayout homeLogin = ViewBindings.findChildViewById(rootView, id);
      if (homeLogin == null) {
        break missingId;
      }

      id = R.id.home_refresh;
      ImageView homeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (homeRefresh == null) {
        break missingId;
      }

      id = R.id.home_scan;
      ImageView homeScan = ViewBindings.findChildViewById(rootView, id);
      if (homeScan == null) {
        break missingId;
      }

      id = R.id.home_switch;
      Switch homeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (homeSwitch == null) {
        break missingId;
      }

      id = R.id.home_tab;
      TabLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.home_title;
      TextView homeTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTitle == null) {
        break missingId;
      }

      id = R.id.home_vp;
      ViewPager2 homeVp = ViewBindings.findChildViewById(rootView, id);
      if (homeVp == null) {
        break missingId;
      }

      // All nine lookups passed; the root cast requires fragment_home's top element to be a
      // LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, homeBanner, homeImg, homeLogin,
          homeRefresh, homeScan, homeSwitch, homeTab, homeTitle, homeVp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
