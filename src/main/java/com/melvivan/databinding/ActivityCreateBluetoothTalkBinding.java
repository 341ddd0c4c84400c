/*
 * Binds the activity_create_bluetooth_talk layout: a ConstraintLayout root with two nested
 * ConstraintLayouts, two ImageViews and two TextViews. Either inflate overload builds the tree and
 * hands it to bind. bind looks up the six ids one after another, stops at the first that is absent
 * and names it in the failure message. On success each child is kept as a public final field next
 * to the root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCreateBluetoothTalkBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView deviceTypeTv;

  public final ImageView icon;

  public final ConstraintLayout mc1CreateLayout;

  public final ImageView mc1Icon;

  public final ConstraintLayout otherCreateLayout;

  public final TextView otherDeviceTv;

  /**
   * Arguments come in bind's lookup order (two layouts, two icons, two labels), not field order;
   * each type appears twice, so a swapped pair still compiles.
   */
  public ActivityCreateBluetoothTalkBinding(ConstraintLayout rootView,
      ConstraintLayout mc1CreateLayout, ConstraintLayout otherCreateLayout,
      ImageView icon, ImageView mc1Icon, TextView deviceTypeTv,
      TextView otherDeviceTv) {
    this.rootView = rootView;
    this.deviceTypeTv = deviceTypeTv;
    this.icon = icon;
    this.mc1CreateLayout = mc1CreateLayout;
    this.mc1Icon = mc1Icon;
    this.otherCreateLayout = otherCreateLayout;
    this.otherDeviceTv = otherDeviceTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityCreateBluetoothTalkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCreateBluetoothTalkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent true calls addView on parent, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.activity_create_bluetooth_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCreateBluetoothTalkBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if the tree has con_mc1_create, con_other_create and iv_icon but lacks iv_mc1_icon,
    // id is left at R.id.iv_mc1_icon and the two text views are never searched.
    missingId: {
      id = R.id.con_mc1_create;
      ConstraintLayout mc1CreateLayout = ViewBindings.findChildViewById(rootView, id);
      if (mc1CreateLayout == null) {
        break missingId;
      }

      id = R.id.con_other_create;
      ConstraintLayout otherCreateLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherCreateLayout == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_mc1_icon;
      ImageView mc1Icon = ViewBindings.findChildViewById(rootView, id);
      if (mc1Icon == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.tv_other_device;
      TextView otherDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (otherDeviceTv == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; the two ConstraintLayout children are separate
      // views from this root.
      return new ActivityCreateBluetoothTalkBinding((ConstraintLayout) rootView, mc1CreateLayout,
          otherCreateLayout, icon, mc1Icon, deviceTypeTv, otherDeviceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
