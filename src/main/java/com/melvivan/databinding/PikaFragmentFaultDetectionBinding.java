/*
 * Binds the pika_fragment_fault_detection layout, rooted in a ConstraintLayout, to eighteen
 * required child views. Most of them come in named groups of icon, loading bar, container and
 * state icon (bus, drive, sensor, and the electric machinery and m views), plus detectionRl and
 * startCheckTv. inflate builds the tree and calls bind. bind searches for each id in a fixed order
 * and stops at the first one that is absent. A binding is built only when all eighteen are
 * present, so every field of a returned instance refers to a real view.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class PikaFragmentFaultDetectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView busIv;

  @NonNull
  public final ProgressBar busLoadingPb;

  @NonNull
  public final RelativeLayout busRl;

  @NonNull
  public final ImageView busStateIv;

  @NonNull
  public final RelativeLayout detectionRl;

  @NonNull
  public final ImageView driveIv;

  @NonNull
  public final ProgressBar driveLoadingPb;

  @NonNull
  public final RelativeLayout drivePlateRl;

  @NonNull
  public final ImageView driveStateIv;

  @NonNull
  public final ImageView electricMachineryIv;

  @NonNull
  public final RelativeLayout electricMachineryRl;

  @NonNull
  public final ProgressBar mLoadingPb;

  @NonNull
  public final ImageView mStateIv;

  @NonNull
  public final ImageView sensorIv;

  @NonNull
  public final ProgressBar sensorLoadingPb;

  @NonNull
  public final RelativeLayout sensorRl;

  @NonNull
  public final ImageView sensorStateIv;

  @NonNull
  public final TextView startCheckTv;

  /**
   * Stores the views as given without checking them. Only bind guarantees that each one was found,
   * so a direct caller must supply all nineteen arguments itself.
   */
  public PikaFragmentFaultDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView busIv, @NonNull ProgressBar busLoadingPb, @NonNull RelativeLayout busRl,
      @NonNull ImageView busStateIv, @NonNull RelativeLayout detectionRl,
      @NonNull ImageView driveIv, @NonNull ProgressBar driveLoadingPb,
      @NonNull RelativeLayout drivePlateRl, @NonNull ImageView driveStateIv,
      @NonNull ImageView electricMachineryIv, @NonNull RelativeLayout electricMachineryRl,
      @NonNull ProgressBar mLoadingPb, @NonNull ImageView mStateIv, @NonNull ImageView sensorIv,
      @NonNull ProgressBar sensorLoadingPb, @NonNull RelativeLayout sensorRl,
      @NonNull ImageView sensorStateIv, @NonNull TextView startCheckTv) {
    this.rootView = rootView;
    this.busIv = busIv;
    this.busLoadingPb = busLoadingPb;
    this.busRl = busRl;
    this.busStateIv = busStateIv;
    this.detectionRl = detectionRl;
    this.driveIv = driveIv;
    this.driveLoadingPb = driveLoadingPb;
    this.drivePlateRl = drivePlateRl;
    this.driveStateIv = driveStateIv;
    this.electricMachineryIv = electricMachineryIv;
    this.electricMachineryRl = electricMachineryRl;
    this.mLoadingPb = mLoadingPb;
    this.mStateIv = mStateIv;
    this.sensorIv = sensorIv;
    this.sensorLoadingPb = sensorLoadingPb;
    this.sensorRl = sensorRl;
    this.sensorStateIv = sensorStateIv;
    this.startCheckTv = startCheckTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller places the returned root.
   */
  public static PikaFragmentFaultDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PikaFragmentFaultDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params; the view is added below only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pika_fragment_fault_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PikaFragmentFaultDetectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search the whole subtree below the root, so views nested inside the RelativeLayout
    // containers are found as well. The order here decides which id is reported when several are
    // missing.
    missingId: {
      id = R.id.bus_iv;
      ImageView busIv = ViewBindings.findChildViewById(rootView, id);
      // Example: if bus_iv and bus_loading_pb are found but bus_rl is not, id holds R.id.bus_rl
      // when the block is left. The message then names bus_rl, and none of the later fifteen views
      // are searched.
      if (busIv == null) {
        break missingId;
      }

      id = R.id.bus_loading_pb;
      ProgressBar busLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (busLoadingPb == null) {
        break missingId;
      }

      id = R.id.bus_rl;
      RelativeLayout busRl = ViewBindings.findChildViewById(rootView, id);
      if (busRl == null) {
        break missingId;
      }

      id = R.id.bus_state_iv;
      ImageView busStateIv = ViewBindings.findChildViewById(rootView, id);
      if (busStateIv == null) {
        break missingId;
      }

      id = R.id.detection_rl;
      RelativeLayout detectionRl = ViewBindings.findChildViewById(rootView, id);
      if (detectionRl == null) {
        break missingId;
      }

      id = R.id.drive_iv;
      ImageView driveIv = ViewBindings.findChildViewById(rootView, id);
      if (driveIv == null) {
        break missingId;
      }

      id = R.id.drive_loading_pb;
      ProgressBar driveLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (driveLoadingPb == null) {
        break missingId;
      }

      id = R.id.drive_plate_rl;
      RelativeLayout drivePlateRl = ViewBindings.findChildViewById(rootView, id);
      if (drivePlateRl == null) {
        break missingId;
      }

      id = R.id.drive_state_iv;
      ImageView driveStateIv = ViewBindings.findChildViewById(rootView, id);
      if (driveStateIv == null) {
        break missingId;
      }

      id = R.id.electric_machinery_iv;
      ImageView electricMachineryIv = ViewBindings.findChildViewById(rootView, id);
      if (electricMachineryIv == null) {
        break missingId;
      }

      id = R.id.electric_machinery_rl;
      RelativeLayout electricMachineryRl = ViewBindings.findChildViewById(rootView, id);
      if (electricMachineryRl == null) {
        break missingId;
      }

      // The m views go through the same null check as every other group; skipping any one of them
      // here would let a null reach a @NonNull field.
      id = R.id.m_loading_pb;
      ProgressBar mLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (mLoadingPb == null) {
        break missingId;
      }

      id = R.id.m_state_iv;
      ImageView mStateIv = ViewBindings.findChildViewById(rootView, id);
      if (mStateIv == null) {
        break missingId;
      }

      id = R.id.sensor_iv;
      ImageView sensorIv = ViewBindings.findChildViewById(rootView, id);
      if (sensorIv == null) {
        break missingId;
      }

      id = R.id.sensor_loading_pb;
      ProgressBar sensorLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (sensorLoadingPb == null) {
        break missingId;
      }

      id = R.id.sensor_rl;
      RelativeLayout sensorRl = ViewBindings.findChildViewById(rootView, id);
      if (sensorRl == null) {
        break missingId;
      }

      id = R.id.sensor_state_iv;
      ImageView sensorStateIv = ViewBindings.findChildViewById(rootView, id);
      if (sensorStateIv == null) {
        break missingId;
      }

      // Last required view; once it is found, the block falls through to construction rather than
      // to the error path.
      id = R.id.start_check_tv;
      TextView startCheckTv = ViewBindings.findChildViewById(rootView, id);
      if (startCheckTv == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a ConstraintLayout
      // therefore fails with ClassCastException rather than a missing-id report.
      return new PikaFragmentFaultDetectionBinding((ConstraintLayout) rootView, busIv, busLoadingPb,
          busRl, busStateIv, detectionRl, driveIv, driveLoadingPb, drivePlateRl, driveStateIv,
          electricMachineryIv, electricMachineryRl, mLoadingPb, mStateIv, sensorIv, sensorLoadingPb,
          sensorRl, sensorStateIv, startCheckTv);
    }
    // The resource name comes from the root's Resources, so the message shows the full name of the
    // id that stopped the lookup chain.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
