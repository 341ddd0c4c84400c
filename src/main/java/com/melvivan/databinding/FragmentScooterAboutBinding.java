/*
 * Binds the fragment_scooter_about layout to typed fields. inflate inflates the layout and passes
 * its root to bind, which finds eight required children by id and hands them, with the root, to
 * the constructor. The resulting object only holds these references and keeps no other state. bind
 * can also be called on a view inflated elsewhere, but that view must be a ConstraintLayout that
 * contains every listed id, or binding fails.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentScooterAboutBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot. bind receives it as a plain View and stores it
   * cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout batteryRl;

  @NonNull
  public final TextView scooterElectricityTv;

  @NonNull
  public final TextView scooterSerialValTv;

  @NonNull
  public final TextView scooterSoftwareVersionTv;

  @NonNull
  public final TextView scooterTotalMileageTv;

  @NonNull
  public final RelativeLayout serialRl;

  @NonNull
  public final RelativeLayout softwareVersionRl;

  @NonNull
  public final RelativeLayout totalMileageRl;

  public FragmentScooterAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout batteryRl, @NonNull TextView scooterElectricityTv,
      @NonNull TextView scooterSerialValTv, @NonNull TextView scooterSoftwareVersionTv,
      @NonNull TextView scooterTotalMileageTv, @NonNull RelativeLayout serialRl,
      @NonNull RelativeLayout softwareVersionRl, @NonNull RelativeLayout totalMileageRl) {
    this.rootView = rootView;
    this.batteryRl = batteryRl;
    this.scooterElectricityTv = scooterElectricityTv;
    this.scooterSerialValTv = scooterSerialValTv;
    this.scooterSoftwareVersionTv = scooterSoftwareVersionTv;
    this.scooterTotalMileageTv = scooterTotalMileageTv;
    this.serialRl = serialRl;
    this.softwareVersionRl = softwareVersionRl;
    this.totalMileageRl = totalMileageRl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScooterAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScooterAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. With false, LayoutInflater returns
    // the layout's own root rather than the parent, which is the view bind needs. The parent still
    // supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_scooter_about, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScooterAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, skipping
    // the return below. For example, if battery_rl and scooter_electricity_tv are found but
    // scooter_serial_val_tv is not, id is R.id.scooter_serial_val_tv when control leaves.
    missingId: {
      id = R.id.battery_rl;
      // findChildViewById is generic, so its result is cast to RelativeLayout at this assignment.
      // A view of another class under this id throws ClassCastException here instead of taking the
      // missing-id path.
      RelativeLayout batteryRl = ViewBindings.findChildViewById(rootView, id);
      if (batteryRl == null) {
        break missingId;
      }

      id = R.id.scooter_electricity_tv;
      TextView scooterElectricityTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterElectricityTv == null) {
        break missingId;
      }

      id = R.id.scooter_serial_val_tv;
      TextView scooterSerialValTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterSerialValTv == null) {
        break missingId;
      }

      id = R.id.scooter_software_version_tv;
      TextView scooterSoftwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterSoftwareVersionTv == null) {
        break missingId;
      }

      id = R.id.scooter_total_mileage_tv;
      TextView scooterTotalMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterTotalMileageTv == null) {
        break missingId;
      }

      id = R.id.serial_rl;
      RelativeLayout serialRl = ViewBindings.findChildViewById(rootView, id);
      if (serialRl == null) {
        break missingId;
      }

      id = R.id.software_version_rl;
      RelativeLayout softwareVersionRl = ViewBindings.findChildViewById(rootView, id);
      if (softwareVersionRl == null) {
        break missingId;
      }

      id = R.id.total_mileage_rl;
      RelativeLayout totalMileageRl = ViewBindings.findChildViewById(rootView, id);
      if (totalMileageRl == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found. A root that is not a
      // ConstraintLayout fails here with ClassCastException, not with the missing-view message.
      return new FragmentScooterAboutBinding((ConstraintLayout) rootView, batteryRl,
          scooterElectricityTv, scooterSerialValTv, scooterSoftwareVersionTv, scooterTotalMileageTv,
          serialRl, softwareVersionRl, totalMileageRl);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example
    // com.melvivan:id/scooter_serial_val_tv in the case above, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally; every successful bind returns from inside the
    // block.
    return null;
  }
}
