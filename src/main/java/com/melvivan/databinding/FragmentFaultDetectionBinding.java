/*
 * Binds the fault detection screen layout to fourteen typed child views under a ConstraintLayout
 * root. inflate builds R.layout.fragment_fault_detection and hands its root to bind. bind looks
 * the fourteen ids up one by one in the order shown, stops at the first that is not found and
 * reports it through NullChecks2.fail, and otherwise passes all of them to the constructor. The
 * fields are final and public, so code using the binding reads them directly.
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

public final class FragmentFaultDetectionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView busIv;

  /**
   * One of three ProgressBar fields; each is found under its own id, so each refers to a separate
   * view in the layout.
   */
  @NonNull
  public final ProgressBar busLoadingPb;

  /**
   * One of four RelativeLayout fields; the lookup searches all descendants, so how these are
   * nested in the layout does not affect finding them.
   */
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
  public final TextView startCheckTv;

  /**
   * Assigns each argument to the matching field with no checks; bind is the path that guarantees
   * they are non-null.
   */
  public FragmentFaultDetectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView busIv, @NonNull ProgressBar busLoadingPb, @NonNull RelativeLayout busRl,
      @NonNull ImageView busStateIv, @NonNull RelativeLayout detectionRl, @NonNull ImageView driveIv,
      @NonNull ProgressBar driveLoadingPb, @NonNull RelativeLayout drivePlateRl,
      @NonNull ImageView driveStateIv, @NonNull ImageView electricMachineryIv,
      @NonNull RelativeLayout electricMachineryRl, @NonNull ProgressBar mLoadingPb,
      @NonNull ImageView mStateIv, @NonNull TextView startCheckTv) {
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
    this.startCheckTv = startCheckTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's XML layout attributes are not turned into
   * LayoutParams and the view is not attached anywhere.
   */
  public static FragmentFaultDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFaultDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that inflate returns the layout's root for bind; attaching is
    // done separately with addView when the caller asks for it.
    View root = inflater.inflate(R.layout.fragment_fault_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFaultDetectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // When a lookup returns null, the break skips the constructor call and control resumes after
    // the block with id still set to the failed lookup. Example: a layout lacking drive_iv passes
    // the first five checks and stops at the sixth, so drive_iv's name is reported even if later
    // ids are also absent.
    missingId: {
      id = R.id.bus_iv;
      // The lookup covers the descendants of rootView but not rootView itself, and returns null
      // when rootView is not a ViewGroup, which sends control straight to the error path.
      ImageView busIv = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.start_check_tv;
      TextView startCheckTv = ViewBindings.findChildViewById(rootView, id);
      if (startCheckTv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several neighbours share a type, so a
      // swapped pair would compile and bind the wrong views.
      return new FragmentFaultDetectionBinding((ConstraintLayout) rootView, busIv, busLoadingPb,
          busRl, busStateIv, detectionRl, driveIv, driveLoadingPb, drivePlateRl, driveStateIv,
          electricMachineryIv, electricMachineryRl, mLoadingPb, mStateIv, startCheckTv);
    }
    // Resource name of the first absent id, used to build the failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if NullChecks2.fail returns, in which case the caller gets null.
    return null;
  }
}
