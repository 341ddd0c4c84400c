/*
 * Binds item_device_comm_layout, a ConstraintLayout root with three ImageViews, two TextViews and
 * a SwitchCompat that must all be present, plus five header views that may be absent. bind checks
 * the six required ids in order and fails on the first missing one. Once they all resolve, it
 * builds the holder and then fills the five optional fields with whatever the lookups return, null
 * included. Only the required views go through the constructor; the optional ones are set
 * afterwards on public, non-final fields.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemDeviceCommLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemDeviceEndArrowIv;

  @NonNull
  public final ImageView itemDeviceEndIv;

  @NonNull
  public final TextView itemDeviceEndValTv;

  @NonNull
  public final TextView itemDeviceNameTv;

  @NonNull
  public final SwitchCompat itemDeviceSwitchSwt;

  @NonNull
  public final ImageView ivRedDot;

  /** Device name header views (as included in fragment_mc1_pro_layout); null when absent. */
  @Nullable
  public ImageView editIcon;

  /**
   * Like the other optional fields this is not final, so callers may overwrite it, and it stays
   * null when the bound tree has no sn_icon.
   */
  @Nullable
  public ImageView snIcon;

  @Nullable
  public ImageView signalIcon;

  @Nullable
  public TextView deviceNameTv;

  @Nullable
  public TextView productNameTv;

  /**
   * Receives only the six required views; the five optional fields start null and are filled by
   * bind, so a holder built directly with this constructor keeps them null.
   */
  public ItemDeviceCommLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemDeviceEndArrowIv, @NonNull ImageView itemDeviceEndIv,
      @NonNull TextView itemDeviceEndValTv, @NonNull TextView itemDeviceNameTv,
      @NonNull SwitchCompat itemDeviceSwitchSwt, @NonNull ImageView ivRedDot) {
    this.rootView = rootView;
    this.itemDeviceEndArrowIv = itemDeviceEndArrowIv;
    this.itemDeviceEndIv = itemDeviceEndIv;
    this.itemDeviceEndValTv = itemDeviceEndValTv;
    this.itemDeviceNameTv = itemDeviceNameTv;
    this.itemDeviceSwitchSwt = itemDeviceSwitchSwt;
    this.ivRedDot = ivRedDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceCommLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceCommLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_device_comm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceCommLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_device_end_arrow_iv;
      ImageView itemDeviceEndArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceEndArrowIv == null) {
        break missingId;
      }

      id = R.id.item_device_end_iv;
      ImageView itemDeviceEndIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceEndIv == null) {
        break missingId;
      }

      id = R.id.item_device_end_val_tv;
      TextView itemDeviceEndValTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceEndValTv == null) {
        break missingId;
      }

      id = R.id.item_device_name_tv;
      TextView itemDeviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceNameTv == null) {
        break missingId;
      }

      id = R.id.item_device_switch_swt;
      SwitchCompat itemDeviceSwitchSwt = ViewBindings.findChildViewById(rootView, id);
      if (itemDeviceSwitchSwt == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      // Reached only when all six required lookups succeeded; the optional lookups below run after
      // construction and cannot send control to the missing-id path.
      ItemDeviceCommLayoutBinding binding = new ItemDeviceCommLayoutBinding((ConstraintLayout) rootView,
          itemDeviceEndArrowIv, itemDeviceEndIv, itemDeviceEndValTv, itemDeviceNameTv, itemDeviceSwitchSwt, ivRedDot);
      // Each optional result is stored as returned, so null here just means the view is absent;
      // for example, a tree with edit_icon but no signal_icon yields a non-null editIcon and a
      // null signalIcon.
      binding.editIcon = ViewBindings.findChildViewById(rootView, R.id.edit_icon);
      binding.snIcon = ViewBindings.findChildViewById(rootView, R.id.sn_icon);
      binding.signalIcon = ViewBindings.findChildViewById(rootView, R.id.signal_icon);
      binding.deviceNameTv = ViewBindings.findChildViewById(rootView, R.id.device_name_tv);
      binding.productNameTv = ViewBindings.findChildViewById(rootView, R.id.product_name_tv);
      return binding;
    }
    // Only a required id can be reported here, since id is last assigned at iv_red_dot, before the
    // optional lookups.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
