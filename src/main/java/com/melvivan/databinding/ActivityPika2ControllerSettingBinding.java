/*
 * Binds the activity_pika2_controller_setting layout, a ConstraintLayout root holding two
 * ConstraintLayout rows for brake calibration and priority control, a Switch, an included top bar
 * and two tip TextViews. inflate creates the tree and bind resolves the six IDs in declaration
 * order. The top bar is found as a plain View and wrapped straight away in
 * LayoutCommTopBarBinding, which is what the titleBar field holds. The first missing ID stops the
 * lookups and is reported by its resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPika2ControllerSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conBrakeCalibration;

  @NonNull
  public final ConstraintLayout conPriorityControl;

  /**
   * This is the framework android.widget.Switch, not a compat variant, and the lookup at bind time
   * is typed to it.
   */
  @NonNull
  public final Switch switchView;

  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  @NonNull
  public final TextView tvBrakeCalibrationTips;

  @NonNull
  public final TextView tvRockerTips;

  public ActivityPika2ControllerSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conBrakeCalibration, @NonNull ConstraintLayout conPriorityControl,
      @NonNull Switch switchView, @NonNull LayoutCommTopBarBinding titleBar,
      @NonNull TextView tvBrakeCalibrationTips, @NonNull TextView tvRockerTips) {
    this.rootView = rootView;
    this.conBrakeCalibration = conBrakeCalibration;
    this.conPriorityControl = conPriorityControl;
    this.switchView = switchView;
    this.titleBar = titleBar;
    this.tvBrakeCalibrationTips = tvBrakeCalibrationTips;
    this.tvRockerTips = tvRockerTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPika2ControllerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPika2ControllerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with the parent only supplying layout parameters;
    // attaching is a separate, optional step that fails at addView if the parent is null.
    View root = inflater.inflate(R.layout.activity_pika2_controller_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPika2ControllerSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is written before every lookup, so a break always leaves the absent view's ID behind. If
    // both rows and the Switch are found but title_bar is missing, id equals R.id.title_bar and
    // the two tip TextViews are never searched.
    missingId: {
      id = R.id.con_brake_calibration;
      ConstraintLayout conBrakeCalibration = ViewBindings.findChildViewById(rootView, id);
      if (conBrakeCalibration == null) {
        break missingId;
      }

      id = R.id.con_priority_control;
      ConstraintLayout conPriorityControl = ViewBindings.findChildViewById(rootView, id);
      if (conPriorityControl == null) {
        break missingId;
      }

      id = R.id.switch_view;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The bar's nested binding is built right after the bar is found and before the tip lookups.
      // Anything it does on a missing inner view therefore happens before those IDs are checked.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_brake_calibration_tips;
      TextView tvBrakeCalibrationTips = ViewBindings.findChildViewById(rootView, id);
      if (tvBrakeCalibrationTips == null) {
        break missingId;
      }

      id = R.id.tv_rocker_tips;
      TextView tvRockerTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRockerTips == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the arguments must follow the constructor's
      // order, with the nested bar binding in fifth place.
      return new ActivityPika2ControllerSettingBinding((ConstraintLayout) rootView,
          conBrakeCalibration, conPriorityControl, switchView, binding_titleBar,
          tvBrakeCalibrationTips, tvRockerTips);
    }
    // The resource name of the ID that failed goes into the message. If
    // NullChecks2.throwNullPointer returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
