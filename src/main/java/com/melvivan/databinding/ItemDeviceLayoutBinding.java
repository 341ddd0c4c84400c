/*
 * Binds item_device_layout, a RelativeLayout root with two ImageViews, two TextViews and a
 * LinearLayout. contentLayout is not looked up by id; it is taken from the root itself, so the
 * holder exposes the same RelativeLayout twice. bind resolves the five children in order after
 * that cast and builds the holder only when all of them are found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemDeviceLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * rootView
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView itemDeviceBatteryIv;

  @NonNull
  public final TextView itemDeviceDesTv;

  @NonNull
  public final ImageView itemDeviceIconIv;

  @NonNull
  public final LinearLayout itemDeviceLl;

  @NonNull
  public final TextView itemDeviceNameTv;

  /**
   * Accepts contentLayout separately from rootView, even though bind always passes the same object
   * for both; a direct caller could pass different views.
   */
  public ItemDeviceLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView itemDeviceBatteryIv,
      @NonNull TextView itemDeviceDesTv, @NonNull ImageView itemDeviceIconIv,
      @NonNull LinearLayout itemDeviceLl, @NonNull TextView itemDeviceNameTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.itemDeviceBatteryIv = itemDeviceBatteryIv;
    this.itemDeviceDesTv = itemDeviceDesTv;
    this.itemDeviceIconIv = itemDeviceIconIv;
    this.itemDeviceLl = itemDeviceLl;
    this.itemDeviceNameTv = itemDeviceNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true requires a non-null parent, since addView is invoked on it
    // directly.
    View root = inflater.inflate(R.layout.item_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException at once; it also never assigns id, so contentLayout can never be the
      // view reported as missing.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // From here on id tracks the current lookup. For example, a tree missing only item_device_ll
      // passes three checks and breaks with id set to item_device_ll.
      id = R.id.item_device_battery_iv;
      ImageView itemDeviceBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceBatteryIv == null) {
        break missingId;
      }

      id = R.id.item_device_des_tv;
      TextView itemDeviceDesTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceDesTv == null) {
        break missingId;
      }

      id = R.id.item_device_icon_iv;
      ImageView itemDeviceIconIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceIconIv == null) {
        break missingId;
      }

      id = R.id.item_device_ll;
      LinearLayout itemDeviceLl = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceLl == null) {
        break missingId;
      }

      id = R.id.item_device_name_tv;
      TextView itemDeviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceNameTv == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; both casts refer to the one view passed
      // in.
      return new ItemDeviceLayoutBinding((RelativeLayout) rootView, contentLayout, itemDeviceBatteryIv,
          itemDeviceDesTv, itemDeviceIconIv, itemDeviceLl, itemDeviceNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
