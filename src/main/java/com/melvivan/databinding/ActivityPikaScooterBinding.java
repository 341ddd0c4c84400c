/*
 * Gathers 42 required child views of the activity_pika_scooter layout into one object under a
 * LinearLayout root: thirteen ConstraintLayout containers, fourteen image views, a Toolbar along
 * with the toolbar_title and top_bar_left_iv views, and twelve text views. inflate creates the
 * layout and passes its root to bind. bind looks up every view under that root in a fixed order,
 * stops at the first missing one and reports it by resource name. Unlike the bindings with an
 * included top bar, this one binds title_bar as a Toolbar and the views near it as direct fields
 * rather than through a nested binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPikaScooterBinding implements ViewBinding {
  /**
   * Returned by getRoot and set from the view passed to bind after a cast, so the layout's top
   * element must be a LinearLayout, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The thirteen con fields that follow are ConstraintLayout containers, each found by its con_
   * id. The binding only holds them and sets no listeners or state on them.
   */
  public final @NonNull ConstraintLayout conAssistanceLevel;

  public final @NonNull ConstraintLayout conBindController;

  public final @NonNull ConstraintLayout conConnectState;

  public final @NonNull ConstraintLayout conDampingLevel;

  public final @NonNull ConstraintLayout conDeviceLock;

  public final @NonNull ConstraintLayout conDeviceName;

  public final @NonNull ConstraintLayout conHorizontalCalibration;

  public final @NonNull ConstraintLayout conRearLightSetting;

  public final @NonNull ConstraintLayout conRegenerativeBraking;

  public final @NonNull ConstraintLayout conRidingMode;

  public final @NonNull ConstraintLayout conSlope;

  public final @NonNull ConstraintLayout conSpeedLevel;

  public final @NonNull ConstraintLayout conUserGuide;

  /**
   * The fourteen iv fields that follow are ImageViews, each filled from the id with the same words
   * in snake case, except ivDeviceLock.
   */
  public final @NonNull ImageView ivAssistanceArrow;

  public final @NonNull ImageView ivBindControllerArrow;

  public final @NonNull ImageView ivDampingLevelArrow;

  public final @NonNull ImageView ivDeviceImage;

  /**
   * Filled from R.id.iv_device_locak. A layout change to this view has to keep that exact id,
   * since bind searches by id and not by field name.
   */
  public final @NonNull ImageView ivDeviceLock;

  public final @NonNull ImageView ivHorizontalCalibrationArrow;

  public final @NonNull ImageView ivModeArrow;

  public final @NonNull ImageView ivMore;

  public final @NonNull ImageView ivNameArrow;

  public final @NonNull ImageView ivRearLightSettingArrow;

  public final @NonNull ImageView ivRegenerativeBrakingArrow;

  public final @NonNull ImageView ivSlopeArrow;

  public final @NonNull ImageView ivSpeedArrow;

  public final @NonNull ImageView ivUserGuideArrow;

  /**
   * titleBar, toolbarTitle and topBarLeftIv are separate fields, each searched from the root, so
   * toolbarTitle and topBarLeftIv are reached directly rather than through titleBar.
   */
  public final @NonNull Toolbar titleBar;

  public final @NonNull TextView toolbarTitle;

  public final @NonNull ImageView topBarLeftIv;

  /**
   * The twelve tv fields that follow are TextViews. tvDampingLevelText and
   * tvRegenerativeBrakingText come from their own _text ids, so they are different views from
   * tvDampingLevel and tvRegenerativeBraking.
   */
  public final @NonNull TextView tvAssistanceLevel;

  public final @NonNull TextView tvConnectState;

  public final @NonNull TextView tvDampingLevel;

  public final @NonNull TextView tvDampingLevelText;

  public final @NonNull TextView tvDeviceName;

  public final @NonNull TextView tvRearLightSetting;

  public final @NonNull TextView tvRegenerativeBraking;

  public final @NonNull TextView tvRegenerativeBrakingText;

  public final @NonNull TextView tvRidingMode;

  public final @NonNull TextView tvSlope;

  public final @NonNull TextView tvSpeedLevel;

  public final @NonNull TextView tvUnbind;

  /**
   * Stores each argument in the field of the same name with no checks. bind is the path that makes
   * sure all 43 views are non-null, so code calling this constructor directly must pass found
   * views itself, in this exact parameter order.
   */
  public ActivityPikaScooterBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout conAssistanceLevel, @NonNull ConstraintLayout conBindController,
      @NonNull ConstraintLayout conConnectState, @NonNull ConstraintLayout conDampingLevel,
      @NonNull ConstraintLayout conDeviceLock, @NonNull ConstraintLayout conDeviceName,
      @NonNull ConstraintLayout conHorizontalCalibration,
      @NonNull ConstraintLayout conRearLightSetting,
      @NonNull ConstraintLayout conRegenerativeBraking, @NonNull ConstraintLayout conRidingMode,
      @NonNull ConstraintLayout conSlope, @NonNull ConstraintLayout conSpeedLevel,
      @NonNull ConstraintLayout conUserGuide, @NonNull ImageView ivAssistanceArrow,
      @NonNull ImageView ivBindControllerArrow, @NonNull ImageView ivDampingLevelArrow,
      @NonNull ImageView ivDeviceImage, @NonNull ImageView ivDeviceLock,
      @NonNull ImageView ivHorizontalCalibrationArrow, @NonNull ImageView ivModeArrow,
      @NonNull ImageView ivMore, @NonNull ImageView ivNameArrow,
      @NonNull ImageView ivRearLightSettingArrow, @NonNull ImageView ivRegenerativeBrakingArrow,
      @NonNull ImageView ivSlopeArrow, @NonNull ImageView ivSpeedArrow,
      @NonNull ImageView ivUserGuideArrow, @NonNull Toolbar titleBar,
      @NonNull TextView toolbarTitle, @NonNull ImageView topBarLeftIv,
      @NonNull TextView tvAssistanceLevel, @NonNull TextView tvConnectState,
      @NonNull TextView tvDampingLevel, @NonNull TextView tvDampingLevelText,
      @NonNull TextView tvDeviceName, @NonNull TextView tvRearLightSetting,
      @NonNull TextView tvRegenerativeBraking, @NonNull TextView tvRegenerativeBrakingText,
      @NonNull TextView tvRidingMode, @NonNull TextView tvSlope, @NonNull TextView tvSpeedLevel,
      @NonNull TextView tvUnbind) {
    this.rootView = rootView;
    this.conAssistanceLevel = conAssistanceLevel;
    this.conBindController = conBindController;
    this.conConnectState = conConnectState;
    this.conDampingLevel = conDampingLevel;
    this.conDeviceLock = conDeviceLock;
    this.conDeviceName = conDeviceName;
    this.conHorizontalCalibration = conHorizontalCalibration;
    this.conRearLightSetting = conRearLightSetting;
    this.conRegenerativeBraking = conRegenerativeBraking;
    this.conRidingMode = conRidingMode;
    this.conSlope = conSlope;
    this.conSpeedLevel = conSpeedLevel;
    this.conUserGuide = conUserGuide;
    this.ivAssistanceArrow = ivAssistanceArrow;
    this.ivBindControllerArrow = ivBindControllerArrow;
    this.ivDampingLevelArrow = ivDampingLevelArrow;
    this.ivDeviceImage = ivDeviceImage;
    this.ivDeviceLock = ivDeviceLock;
    this.ivHorizontalCalibrationArrow = ivHorizontalCalibrationArrow;
    this.ivModeArrow = ivModeArrow;
    this.ivMore = ivMore;
    this.ivNameArrow = ivNameArrow;
    this.ivRearLightSettingArrow = ivRearLightSettingArrow;
    this.ivRegenerativeBrakingArrow = ivRegenerativeBrakingArrow;
    this.ivSlopeArrow = ivSlopeArrow;
    this.ivSpeedArrow = ivSpeedArrow;
    this.ivUserGuideArrow = ivUserGuideArrow;
    this.titleBar = titleBar;
    this.toolbarTitle = toolbarTitle;
    this.topBarLeftIv = topBarLeftIv;
    this.tvAssistanceLevel = tvAssistanceLevel;
    this.tvConnectState = tvConnectState;
    this.tvDampingLevel = tvDampingLevel;
    this.tvDampingLevelText = tvDampingLevelText;
    this.tvDeviceName = tvDeviceName;
    this.tvRearLightSetting = tvRearLightSetting;
    this.tvRegenerativeBraking = tvRegenerativeBraking;
    this.tvRegenerativeBrakingText = tvRegenerativeBrakingText;
    this.tvRidingMode = tvRidingMode;
    this.tvSlope = tvSlope;
    this.tvSpeedLevel = tvSpeedLevel;
    this.tvUnbind = tvUnbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type to LinearLayout, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPikaScooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to resolve the root's layout params against
    // and nothing is attached. The result is a detached tree whose root becomes the binding's
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaScooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachToRoot true it would return the
    // parent instead of the layout's root, and bind would then search and cast the wrong view. The
    // parent still supplies layout params, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_scooter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a view is missing, the root has already been added to
    // parent when the failure is reported.
    return bind(root);
  }

  @NonNull
  public static ActivityPikaScooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step assigns id before its search, so a break exits with id set to the first view that
    // was not found. Example: all thirteen con_ rows and iv_assistance_arrow are found but
    // iv_bind_controller_arrow is not. The break at that step leaves id equal to
    // R.id.iv_bind_controller_arrow, and the views after it are never searched.
    missingId: {
      id = R.id.con_assistance_level;
      ConstraintLayout conAssistanceLevel = ViewBindings.findChildViewById(rootView, id);
      if (conAssistanceLevel == null) {
        break missingId;
      }

      id = R.id.con_bind_controller;
      ConstraintLayout conBindController = ViewBindings.findChildViewById(rootView, id);
      if (conBindController == null) {
        break missingId;
      }

      id = R.id.con_connect_state;
      ConstraintLayout conConnectState = ViewBindings.findChildViewById(rootView, id);
      if (conConnectState == null) {
        break missingId;
      }

      id = R.id.con_damping_level;
      ConstraintLayout conDampingLevel = ViewBindings.findChildViewById(rootView, id);
      if (conDampingLevel == null) {
        break missingId;
      }

      id = R.id.con_device_lock;
      ConstraintLayout conDeviceLock = ViewBindings.findChildViewById(rootView, id);
      if (conDeviceLock == null) {
        break missingId;
      }

      id = R.id.con_device_name;
      ConstraintLayout conDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (conDeviceName == null) {
        break missingId;
      }

      id = R.id.con_horizontal_calibration;
      ConstraintLayout conHorizontalCalibration = ViewBindings.findChildViewById(rootView, id);
      if (conHorizontalCalibration == null) {
        break missingId;
      }

      id = R.id.con_rear_light_setting;
      ConstraintLayout conRearLightSetting = ViewBindings.findChildViewById(rootView, id);
      if (conRearLightSetting == null) {
        break missingId;
      }

      id = R.id.con_regenerative_braking;
      ConstraintLayout conRegenerativeBraking = ViewBindings.findChildViewById(rootView, id);
      if (conRegenerativeBraking == null) {
        break missingId;
      }

      id = R.id.con_riding_mode;
      ConstraintLayout conRidingMode = ViewBindings.findChildViewById(rootView, id);
      if (conRidingMode == null) {
        break missingId;
      }

      id = R.id.con_slope;
      ConstraintLayout conSlope = ViewBindings.findChildViewById(rootView, id);
      if (conSlope == null) {
        break missingId;
      }

      id = R.id.con_speed_level;
      ConstraintLayout conSpeedLevel = ViewBindings.findChildViewById(rootView, id);
      if (conSpeedLevel == null) {
        break missingId;
      }

      id = R.id.con_user_guide;
      ConstraintLayout conUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (conUserGuide == null) {
        break missingId;
      }

      // The image views are searched after all the rows. findChildViewById only looks below
      // rootView, so an R.id value that is also used in another layout does not clash here.
      id = R.id.iv_assistance_arrow;
      ImageView ivAssistanceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAssistanceArrow == null) {
        break missingId;
      }

      id = R.id.iv_bind_controller_arrow;
      ImageView ivBindControllerArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBindControllerArrow == null) {
        break missingId;
      }

      id = R.id.iv_damping_level_arrow;
      ImageView ivDampingLevelArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDampingLevelArrow == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView ivDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImage == null) {
        break missingId;
      }

      id = R.id.iv_device_locak;
      ImageView ivDeviceLock = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceLock == null) {
        break missingId;
      }

      id = R.id.iv_horizontal_calibration_arrow;
      ImageView ivHorizontalCalibrationArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHorizontalCalibrationArrow == null) {
        break missingId;
      }

      id = R.id.iv_mode_arrow;
      ImageView ivModeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivModeArrow == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.iv_rear_light_setting_arrow;
      ImageView ivRearLightSettingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRearLightSettingArrow == null) {
        break missingId;
      }

      id = R.id.iv_regenerative_braking_arrow;
      ImageView ivRegenerativeBrakingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRegenerativeBrakingArrow == null) {
        break missingId;
      }

      id = R.id.iv_slope_arrow;
      ImageView ivSlopeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSlopeArrow == null) {
        break missingId;
      }

      id = R.id.iv_speed_arrow;
      ImageView ivSpeedArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeedArrow == null) {
        break missingId;
      }

      id = R.id.iv_user_guide_arrow;
      ImageView ivUserGuideArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivUserGuideArrow == null) {
        break missingId;
      }

      // The generic return of findChildViewById is cast to Toolbar at this assignment. A view with
      // this id that is not a Toolbar fails with ClassCastException instead of yielding null, and
      // never reaches the missing-view message.
      id = R.id.title_bar;
      Toolbar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // toolbar_title and top_bar_left_iv are searched from rootView like the rest. The search
      // covers the whole tree beneath the root, so they are found even when nested inside the
      // Toolbar.
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.top_bar_left_iv;
      ImageView topBarLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (topBarLeftIv == null) {
        break missingId;
      }

      // The text views come last, so a missing text view is reported only after every row and
      // image view has been found.
      id = R.id.tv_assistance_level;
      TextView tvAssistanceLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvAssistanceLevel == null) {
        break missingId;
      }

      id = R.id.tv_connect_state;
      TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectState == null) {
        break missingId;
      }

      id = R.id.tv_damping_level;
      TextView tvDampingLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvDampingLevel == null) {
        break missingId;
      }

      id = R.id.tv_damping_level_text;
      TextView tvDampingLevelText = ViewBindings.findChildViewById(rootView, id);
      if (tvDampingLevelText == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_rear_light_setting;
      TextView tvRearLightSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvRearLightSetting == null) {
        break missingId;
      }

      id = R.id.tv_regenerative_braking;
      TextView tvRegenerativeBraking = ViewBindings.findChildViewById(rootView, id);
      if (tvRegenerativeBraking == null) {
        break missingId;
      }

      id = R.id.tv_regenerative_braking_text;
      TextView tvRegenerativeBrakingText = ViewBindings.findChildViewById(rootView, id);
      if (tvRegenerativeBrakingText == null) {
        break missingId;
      }

      id = R.id.tv_riding_mode;
      TextView tvRidingMode = ViewBindings.findChildViewById(rootView, id);
      if (tvRidingMode == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      id = R.id.tv_speed_level;
      TextView tvSpeedLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLevel == null) {
        break missingId;
      }

      // This is the last search, and passing it means all 42 views are in hand.
      id = R.id.tv_unbind;
      TextView tvUnbind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnbind == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order, which here matches both the field order
      // and the search order. Adding a view means updating the fields, the constructor and this
      // call together.
      return new ActivityPikaScooterBinding((LinearLayout) rootView, conAssistanceLevel,
          conBindController, conConnectState, conDampingLevel, conDeviceLock, conDeviceName,
          conHorizontalCalibration, conRearLightSetting, conRegenerativeBraking, conRidingMode,
          conSlope, conSpeedLevel, conUserGuide, ivAssistanceArrow, ivBindControllerArrow,
          ivDampingLevelArrow, ivDeviceImage, ivDeviceLock, ivHorizontalCalibrationArrow,
          ivModeArrow, ivMore, ivNameArrow, ivRearLightSettingArrow, ivRegenerativeBrakingArrow,
          ivSlopeArrow, ivSpeedArrow, ivUserGuideArrow, titleBar, toolbarTitle, topBarLeftIv,
          tvAssistanceLevel, tvConnectState, tvDampingLevel, tvDampingLevelText, tvDeviceName,
          tvRearLightSetting, tvRegenerativeBraking, tvRegenerativeBrakingText, tvRidingMode,
          tvSlope, tvSpeedLevel, tvUnbind);
    }
    // getResourceName gives a package:type/entry string, so a missing tv_unbind yields a message
    // ending in id/tv_unbind. The message is handed to NullChecks2.throwNpe.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if that call returns normally.
    return null;
  }
}
