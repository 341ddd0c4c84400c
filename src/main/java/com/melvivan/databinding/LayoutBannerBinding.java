/*
 * Binds the banner layout: a RelativeLayout root holding a RecyclerView and a LinearLayout point
 * container. inflate builds the tree from layout_banner and passes the root to bind. bind finds
 * both children by ID, the container first, and fails with the resource name of the first ID it
 * does not find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutBannerPointContainer;

  @NonNull
  public final RecyclerView layoutBannerRcv;

  public LayoutBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutBannerPointContainer, @NonNull RecyclerView layoutBannerRcv) {
    this.rootView = rootView;
    this.layoutBannerPointContainer = layoutBannerPointContainer;
    this.layoutBannerRcv = layoutBannerRcv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the root itself reaches bind. A parent, if given, only
    // contributes layout params before addView attaches the root.
    View root = inflater.inflate(R.layout.layout_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBannerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id on the ID that failed. If only layout_banner_rcv is missing, the
    // container lookup has already passed and the message names layout_banner_rcv.
    missingId: {
      id = R.id.layout_banner_point_container;
      LinearLayout layoutBannerPointContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerPointContainer == null) {
        break missingId;
      }

      id = R.id.layout_banner_rcv;
      RecyclerView layoutBannerRcv = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerRcv == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root type fails this cast with
      // ClassCastException.
      return new LayoutBannerBinding((RelativeLayout) rootView, layoutBannerPointContainer,
          layoutBannerRcv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
