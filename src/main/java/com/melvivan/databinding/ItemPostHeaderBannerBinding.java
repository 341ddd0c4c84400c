/*
 * Binds item_post_header_banner: a FrameLayout root with a HorizontalRecyclerView and a
 * PageIndicatorView beneath it. inflate builds the tree and calls bind, which looks up the two
 * children by id and then builds the holder. The third field, containerLayout, is the root itself
 * rather than a looked-up child, so it and rootView refer to the same FrameLayout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.HorizontalRecyclerView;
import com.melvivan.widget.PageIndicatorView;

import unnamed.NullChecks2;

public final class ItemPostHeaderBannerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final HorizontalRecyclerView adRcv;

  @NonNull
  public final PageIndicatorView itemAdIndicator;

  @NonNull
  public final FrameLayout containerLayout;

  public ItemPostHeaderBannerBinding(@NonNull FrameLayout rootView,
      @NonNull HorizontalRecyclerView adRcv, @NonNull PageIndicatorView itemAdIndicator,
      @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.adRcv = adRcv;
    this.itemAdIndicator = itemAdIndicator;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostHeaderBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostHeaderBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only lends layout params. attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_post_header_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostHeaderBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ad_rcv;
      HorizontalRecyclerView adRcv = ViewBindings.findChildViewById(rootView, id);
      if (adRcv == null) {
        break missingId;
      }

      // Reached only if ad_rcv was found, so a root missing both children reports ad_rcv.
      id = R.id.item_ad_indicator;
      PageIndicatorView itemAdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (itemAdIndicator == null) {
        break missingId;
      }

      // findChildViewById never matches the root view itself, so the root is taken directly
      // instead of by id lookup. The cast throws ClassCastException if the root is not a
      // FrameLayout.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new ItemPostHeaderBannerBinding((FrameLayout) rootView, adRcv, itemAdIndicator,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
