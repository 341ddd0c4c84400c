/*
 * Holds direct references to the six named children of the demo_percent_thr layout and to its
 * PercentRelativeLayout root. Callers either inflate the layout, which hands the new tree to bind,
 * or pass an existing tree to bind directly. bind finds each child by ID and builds the instance
 * only once every one is present.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class DemoPercentThrBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final TextView launchRide;

  @NonNull
  public final TextView loadingBottomTv;

  @NonNull
  public final ImageView loadingCenterIv;

  @NonNull
  public final TextView loadingTopTv;

  @NonNull
  public final LinearLayout privacyLl;

  @NonNull
  public final TextView privacyTv;

  public DemoPercentThrBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull TextView launchRide, @NonNull TextView loadingBottomTv,
      @NonNull ImageView loadingCenterIv, @NonNull TextView loadingTopTv,
      @NonNull LinearLayout privacyLl, @NonNull TextView privacyTv) {
    this.rootView = rootView;
    this.launchRide = launchRide;
    this.loadingBottomTv = loadingBottomTv;
    this.loadingCenterIv = loadingCenterIv;
    this.loadingTopTv = loadingTopTv;
    this.privacyLl = privacyLl;
    this.privacyTv = privacyTv;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoPercentThrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoPercentThrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still lets the inflater build layout
    // params from it. The view is added only when attachToParent is true, and then a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.demo_percent_thr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoPercentThrBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so on a null result the block is left with id naming that
    // child. Lookups run in field order, so if launch_ride and privacy_tv are both absent, only
    // launch_ride is reported.
    missingId: {
      id = R.id.launch_ride;
      TextView launchRide = ViewBindings.findChildViewById(rootView, id);
      if (launchRide == null) {
        break missingId;
      }

      id = R.id.loading_bottom_tv;
      TextView loadingBottomTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingBottomTv == null) {
        break missingId;
      }

      id = R.id.loading_center_iv;
      ImageView loadingCenterIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingCenterIv == null) {
        break missingId;
      }

      id = R.id.loading_top_tv;
      TextView loadingTopTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTopTv == null) {
        break missingId;
      }

      id = R.id.privacy_ll;
      LinearLayout privacyLl = ViewBindings.findChildViewById(rootView, id);
      if (privacyLl == null) {
        break missingId;
      }

      id = R.id.privacy_tv;
      TextView privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      return new DemoPercentThrBinding((PercentRelativeLayout) rootView, launchRide,
          loadingBottomTv, loadingCenterIv, loadingTopTv, privacyLl, privacyTv);
    }
    // getResourceName turns the int into a full name such as "<package>:id/privacy_ll" for the
    // message given to NullChecks2.fail; if that call returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
