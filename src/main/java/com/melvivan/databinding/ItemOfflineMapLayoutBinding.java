/*
 * Holds the views of the item_offline_map_layout resource: a RelativeLayout root with three
 * TextViews, two ImageViews, a CircleProgressView and a plain View. The two inflate overloads
 * differ only in how they treat the parent and attachment, and both end in bind. bind looks up the
 * seven children in declaration order and stops at the first one that is absent. Callers reach the
 * views through the public final fields, which are fixed at construction.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleProgressView;

import unnamed.NullChecks2;

public final class ItemOfflineMapLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView itemCityTv;

  @NonNull
  public final CircleProgressView itemOfflineMapCpv;

  @NonNull
  public final View itemOfflineMapDivide;

  @NonNull
  public final TextView itemOfflineMapDownloadingStateTv;

  @NonNull
  public final TextView itemOfflineMapSizeTv;

  @NonNull
  public final ImageView itemOfflineMapSwitchIv;

  @NonNull
  public final ImageView stateIv;

  /**
   * Stores the references without any checks. The non-null contract holds because bind only calls
   * this after every lookup has returned a view, so direct callers take on that duty themselves.
   */
  public ItemOfflineMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemCityTv, @NonNull CircleProgressView itemOfflineMapCpv,
      @NonNull View itemOfflineMapDivide, @NonNull TextView itemOfflineMapDownloadingStateTv,
      @NonNull TextView itemOfflineMapSizeTv, @NonNull ImageView itemOfflineMapSwitchIv,
      @NonNull ImageView stateIv) {
    this.rootView = rootView;
    this.itemCityTv = itemCityTv;
    this.itemOfflineMapCpv = itemOfflineMapCpv;
    this.itemOfflineMapDivide = itemOfflineMapDivide;
    this.itemOfflineMapDownloadingStateTv = itemOfflineMapDownloadingStateTv;
    this.itemOfflineMapSizeTv = itemOfflineMapSizeTv;
    this.itemOfflineMapSwitchIv = itemOfflineMapSwitchIv;
    this.stateIv = stateIv;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout type, so callers get
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOfflineMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOfflineMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps attachment in this method's hands.
    // attachToParent true requires a non-null parent; otherwise addView fails with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_offline_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOfflineMapLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.item_city_tv;
      TextView itemCityTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCityTv == null) {
        break missingId;
      }

      // The type on the left picks the cast inside findChildViewById. If item_offline_map_cpv
      // belongs to another widget class, this line throws ClassCastException rather than taking
      // the missing-view path.
      id = R.id.item_offline_map_cpv;
      CircleProgressView itemOfflineMapCpv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineMapCpv == null) {
        break missingId;
      }

      id = R.id.item_offline_map_divide;
      View itemOfflineMapDivide = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineMapDivide == null) {
        break missingId;
      }

      id = R.id.item_offline_map_downloading_state_tv;
      TextView itemOfflineMapDownloadingStateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineMapDownloadingStateTv == null) {
        break missingId;
      }

      id = R.id.item_offline_map_size_tv;
      TextView itemOfflineMapSizeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineMapSizeTv == null) {
        break missingId;
      }

      id = R.id.item_offline_map_switch_iv;
      ImageView itemOfflineMapSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (itemOfflineMapSwitchIv == null) {
        break missingId;
      }

      // state_iv is checked last, so it is reported only when all six earlier ids were found. For
      // example, with item_offline_map_size_tv and state_iv both missing, the message names
      // item_offline_map_size_tv.
      id = R.id.state_iv;
      ImageView stateIv = ViewBindings.findChildViewById(rootView, id);
      if (stateIv == null) {
        break missingId;
      }

      return new ItemOfflineMapLayoutBinding((RelativeLayout) rootView, itemCityTv,
          itemOfflineMapCpv, itemOfflineMapDivide, itemOfflineMapDownloadingStateTv,
          itemOfflineMapSizeTv, itemOfflineMapSwitchIv, stateIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
