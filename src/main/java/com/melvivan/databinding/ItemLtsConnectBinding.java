/*
 * Inflates item_lts_connect and binds a ConstraintLayout root with five TextViews: two battery
 * views, two device views and a name view. bind looks them up in that order, stops at the first
 * that is absent and reports its resource name. A returned binding therefore always holds all five
 * views.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemLtsConnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemLtsBatteryLTv;

  @NonNull
  public final TextView itemLtsBatteryRTv;

  @NonNull
  public final TextView itemLtsDeviceLTv;

  @NonNull
  public final TextView itemLtsDeviceRTv;

  @NonNull
  public final TextView itemLtsNameTv;

  /**
   * Views are taken by position, and bind passes them in the same order as its lookups. Swapping
   * two arguments would still compile, since all five share one type.
   */
  public ItemLtsConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemLtsBatteryLTv, @NonNull TextView itemLtsBatteryRTv,
      @NonNull TextView itemLtsDeviceLTv, @NonNull TextView itemLtsDeviceRTv,
      @NonNull TextView itemLtsNameTv) {
    this.rootView = rootView;
    this.itemLtsBatteryLTv = itemLtsBatteryLTv;
    this.itemLtsBatteryRTv = itemLtsBatteryRTv;
    this.itemLtsDeviceLTv = itemLtsDeviceLTv;
    this.itemLtsDeviceRTv = itemLtsDeviceRTv;
    this.itemLtsNameTv = itemLtsNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLtsConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLtsConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added below, and parent must
    // then not be null.
    View root = inflater.inflate(R.layout.item_lts_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLtsConnectBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      // All five lookups are TextView, so a wrong class under any of these ids fails with
      // ClassCastException at the assignment rather than taking the missing-view path.
      id = R.id.item_lts_battery_l_tv;
      TextView itemLtsBatteryLTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsBatteryLTv == null) {
        break missingId;
      }

      id = R.id.item_lts_battery_r_tv;
      TextView itemLtsBatteryRTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsBatteryRTv == null) {
        break missingId;
      }

      id = R.id.item_lts_device_l_tv;
      TextView itemLtsDeviceLTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsDeviceLTv == null) {
        break missingId;
      }

      id = R.id.item_lts_device_r_tv;
      TextView itemLtsDeviceRTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsDeviceRTv == null) {
        break missingId;
      }

      id = R.id.item_lts_name_tv;
      TextView itemLtsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsNameTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other class throws
      // ClassCastException.
      return new ItemLtsConnectBinding((ConstraintLayout) rootView, itemLtsBatteryLTv,
          itemLtsBatteryRTv, itemLtsDeviceLTv, itemLtsDeviceRTv, itemLtsNameTv);
    }
    // Example: if both battery views are found but item_lts_device_l_tv is missing, the remaining
    // two lookups are skipped and that id's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
