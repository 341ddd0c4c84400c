/*
 * Binds the demo_percent_fir layout: a PercentRelativeLayout root holding a centre ImageView and a
 * top TextView. inflate builds the tree and passes it to bind. bind finds the image first and then
 * the text, and builds the binding only when both exist. Otherwise it passes the first missing
 * id's resource name to NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class DemoPercentFirBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final ImageView loadingCenterIv;

  @NonNull
  public final TextView loadingTopTv;

  public DemoPercentFirBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull ImageView loadingCenterIv, @NonNull TextView loadingTopTv) {
    this.rootView = rootView;
    this.loadingCenterIv = loadingCenterIv;
    this.loadingTopTv = loadingTopTv;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoPercentFirBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoPercentFirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation. The addView below attaches it only when asked, so
    // bind works on the inflated root in both cases.
    View root = inflater.inflate(R.layout.demo_percent_fir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoPercentFirBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the first of the two ids that was not found. Reaching the return
    // means both were found.
    missingId: {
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

      // The root is cast to PercentRelativeLayout, so the layout's top element must be that class
      // or ClassCastException is thrown.
      return new DemoPercentFirBinding((PercentRelativeLayout) rootView, loadingCenterIv,
          loadingTopTv);
    }
    // The resource name goes into the message so the failing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
