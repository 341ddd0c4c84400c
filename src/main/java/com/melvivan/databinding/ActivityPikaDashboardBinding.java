/*
 * Binds the activity_pika_dashboard layout to typed fields so callers reach its thirty child views
 * without their own findViewById calls. inflate builds the view tree from
 * R.layout.activity_pika_dashboard and hands its root to bind. bind looks up each required child
 * by id in a fixed order, wraps the title_bar child in its own LayoutCommTopBarBinding, and passes
 * everything to the constructor. The resulting object only holds references; it sets no text,
 * visibility or listeners on the views. Code that already has the inflated root can call bind
 * directly instead of inflate.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.module.device.pikalite.ui.dashboard.SevenSegmentDigitView;

import unnamed.NullChecks2;

/**
 * Holds one final reference per view; every field is assigned once in the constructor, so the set
 * of views never changes after bind returns.
 */
public final class ActivityPikaDashboardBinding implements ViewBinding {
  /**
   * The inflated root itself, not found by id; bind casts it to LinearLayout, so a layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnExportLog;

  @NonNull
  public final LinearLayout dashContent;

  @NonNull
  public final FrameLayout dashRoot;

  @NonNull
  public final FrameLayout dashScaleHost;

  /**
   * Custom SevenSegmentDigitView bound by id like any stock widget; the layout element at
   * digit_speed_ones must be that class or the assignment from findChildViewById in bind throws
   * ClassCastException.
   */
  @NonNull
  public final SevenSegmentDigitView digitSpeedOnes;

  @NonNull
  public final SevenSegmentDigitView digitSpeedTens;

  @NonNull
  public final FrameLayout flStatusSlot;

  @NonNull
  public final ImageView ivBatteryBar;

  @NonNull
  public final ImageView ivBatteryIcon;

  @NonNull
  public final ImageView ivFaultBus;

  @NonNull
  public final ImageView ivFaultEcu;

  @NonNull
  public final ImageView ivFaultMotor;

  @NonNull
  public final ImageView ivFaultPress;

  @NonNull
  public final ImageView ivFaultTilt;

  @NonNull
  public final ImageView ivModeFrame;

  @NonNull
  public final ImageView ivModeLetter;

  @NonNull
  public final ImageView ivSideLeft;

  @NonNull
  public final ImageView ivSideRight;

  @NonNull
  public final LinearLayout llBatteryDigits;

  @NonNull
  public final LinearLayout llFaults;

  @NonNull
  public final LinearLayout llLogPanel;

  @NonNull
  public final LinearLayout llTripDigits;

  @NonNull
  public final Switch swRecordLog;

  /**
   * Not a raw View but a nested binding built from the title_bar child, so callers reach the bar's
   * own views through titleBar rather than through fields of this class.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  @NonNull
  public final TextView tvAssistGear;

  @NonNull
  public final TextView tvModeName;

  @NonNull
  public final TextView tvPower;

  @NonNull
  public final TextView tvReady;

  @NonNull
  public final TextView tvSlope;

  @NonNull
  public final TextView tvSpeedUnit;

  /**
   * Stores the given references as they are and checks nothing; bind is what guarantees each
   * argument came from the layout and is non-null.
   */
  public ActivityPikaDashboardBinding(@NonNull LinearLayout rootView, @NonNull Button btnExportLog,
      @NonNull LinearLayout dashContent, @NonNull FrameLayout dashRoot,
      @NonNull FrameLayout dashScaleHost, @NonNull SevenSegmentDigitView digitSpeedOnes,
      @NonNull SevenSegmentDigitView digitSpeedTens, @NonNull FrameLayout flStatusSlot,
      @NonNull ImageView ivBatteryBar, @NonNull ImageView ivBatteryIcon,
      @NonNull ImageView ivFaultBus, @NonNull ImageView ivFaultEcu, @NonNull ImageView ivFaultMotor,
      @NonNull ImageView ivFaultPress, @NonNull ImageView ivFaultTilt,
      @NonNull ImageView ivModeFrame, @NonNull ImageView ivModeLetter,
      @NonNull ImageView ivSideLeft, @NonNull ImageView ivSideRight,
      @NonNull LinearLayout llBatteryDigits, @NonNull LinearLayout llFaults,
      @NonNull LinearLayout llLogPanel, @NonNull LinearLayout llTripDigits,
      @NonNull Switch swRecordLog, @NonNull LayoutCommTopBarBinding titleBar,
      @NonNull TextView tvAssistGear, @NonNull TextView tvModeName, @NonNull TextView tvPower,
      @NonNull TextView tvReady, @NonNull TextView tvSlope, @NonNull TextView tvSpeedUnit) {
    this.rootView = rootView;
    this.btnExportLog = btnExportLog;
    this.dashContent = dashContent;
    this.dashRoot = dashRoot;
    this.dashScaleHost = dashScaleHost;
    this.digitSpeedOnes = digitSpeedOnes;
    this.digitSpeedTens = digitSpeedTens;
    this.flStatusSlot = flStatusSlot;
    this.ivBatteryBar = ivBatteryBar;
    this.ivBatteryIcon = ivBatteryIcon;
    this.ivFaultBus = ivFaultBus;
    this.ivFaultEcu = ivFaultEcu;
    this.ivFaultMotor = ivFaultMotor;
    this.ivFaultPress = ivFaultPress;
    this.ivFaultTilt = ivFaultTilt;
    this.ivModeFrame = ivModeFrame;
    this.ivModeLetter = ivModeLetter;
    this.ivSideLeft = ivSideLeft;
    this.ivSideRight = ivSideRight;
    this.llBatteryDigits = llBatteryDigits;
    this.llFaults = llFaults;
    this.llLogPanel = llLogPanel;
    this.llTripDigits = llTripDigits;
    this.swRecordLog = swRecordLog;
    this.titleBar = titleBar;
    this.tvAssistGear = tvAssistGear;
    this.tvModeName = tvModeName;
    this.tvPower = tvPower;
    this.tvReady = tvReady;
    this.tvSlope = tvSlope;
    this.tvSpeedUnit = tvSpeedUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received as rootView, the top of the inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityPikaDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the root View, not the parent, comes back and can
    // be passed to bind; parent is still used to build the root's LayoutParams, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_pika_dashboard, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaDashboardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: with btnExportLog present and dash_content absent, the second check breaks with id
    // equal to R.id.dash_content, and no later view is looked up.
    missingId: {
      id = R.id.btnExportLog;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none carries the id.
      Button btnExportLog = ViewBindings.findChildViewById(rootView, id);
      if (btnExportLog == null) {
        break missingId;
      }

      id = R.id.dash_content;
      LinearLayout dashContent = ViewBindings.findChildViewById(rootView, id);
      if (dashContent == null) {
        break missingId;
      }

      id = R.id.dash_root;
      FrameLayout dashRoot = ViewBindings.findChildViewById(rootView, id);
      if (dashRoot == null) {
        break missingId;
      }

      id = R.id.dash_scale_host;
      FrameLayout dashScaleHost = ViewBindings.findChildViewById(rootView, id);
      if (dashScaleHost == null) {
        break missingId;
      }

      id = R.id.digit_speed_ones;
      SevenSegmentDigitView digitSpeedOnes = ViewBindings.findChildViewById(rootView, id);
      if (digitSpeedOnes == null) {
        break missingId;
      }

      id = R.id.digit_speed_tens;
      SevenSegmentDigitView digitSpeedTens = ViewBindings.findChildViewById(rootView, id);
      if (digitSpeedTens == null) {
        break missingId;
      }

      id = R.id.fl_status_slot;
      FrameLayout flStatusSlot = ViewBindings.findChildViewById(rootView, id);
      if (flStatusSlot == null) {
        break missingId;
      }

      id = R.id.iv_battery_bar;
      ImageView ivBatteryBar = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryBar == null) {
        break missingId;
      }

      id = R.id.iv_battery_icon;
      ImageView ivBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryIcon == null) {
        break missingId;
      }

      id = R.id.iv_fault_bus;
      ImageView ivFaultBus = ViewBindings.findChildViewById(rootView, id);
      if (ivFaultBus == null) {
        break missingId;
      }

      id = R.id.iv_fault_ecu;
      ImageView ivFaultEcu = ViewBindings.findChildViewById(rootView, id);
      if (ivFaultEcu == null) {
        break missingId;
      }

      id = R.id.iv_fault_motor;
      ImageView ivFaultMotor = ViewBindings.findChildViewById(rootView, id);
      if (ivFaultMotor == null) {
        break missingId;
      }

      id = R.id.iv_fault_press;
      ImageView ivFaultPress = ViewBindings.findChildViewById(rootView, id);
      if (ivFaultPress == null) {
        break missingId;
      }

      id = R.id.iv_fault_tilt;
      ImageView ivFaultTilt = ViewBindings.findChildViewById(rootView, id);
      if (ivFaultTilt == null) {
        break missingId;
      }

      id = R.id.iv_mode_frame;
      ImageView ivModeFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivModeFrame == null) {
        break missingId;
      }

      id = R.id.iv_mode_letter;
      ImageView ivModeLetter = ViewBindings.findChildViewById(rootView, id);
      if (ivModeLetter == null) {
        break missingId;
      }

      id = R.id.iv_side_left;
      ImageView ivSideLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivSideLeft == null) {
        break missingId;
      }

      id = R.id.iv_side_right;
      ImageView ivSideRight = ViewBindings.findChildViewById(rootView, id);
      if (ivSideRight == null) {
        break missingId;
      }

      id = R.id.ll_battery_digits;
      LinearLayout llBatteryDigits = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryDigits == null) {
        break missingId;
      }

      id = R.id.ll_faults;
      LinearLayout llFaults = ViewBindings.findChildViewById(rootView, id);
      if (llFaults == null) {
        break missingId;
      }

      id = R.id.llLogPanel;
      LinearLayout llLogPanel = ViewBindings.findChildViewById(rootView, id);
      if (llLogPanel == null) {
        break missingId;
      }

      id = R.id.ll_trip_digits;
      LinearLayout llTripDigits = ViewBindings.findChildViewById(rootView, id);
      if (llTripDigits == null) {
        break missingId;
      }

      id = R.id.swRecordLog;
      Switch swRecordLog = ViewBindings.findChildViewById(rootView, id);
      if (swRecordLog == null) {
        break missingId;
      }

      // Kept as a plain View because only its presence is checked here; its inner views are
      // resolved by LayoutCommTopBarBinding.bind on the next statement.
      View titleBar;
      id = R.id.title_bar;
      titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before the remaining TextView lookups, so whatever that bind call does with the title
      // bar happens before tv_assist_gear and the later ids are checked.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_assist_gear;
      TextView tvAssistGear = ViewBindings.findChildViewById(rootView, id);
      if (tvAssistGear == null) {
        break missingId;
      }

      id = R.id.tv_mode_name;
      TextView tvModeName = ViewBindings.findChildViewById(rootView, id);
      if (tvModeName == null) {
        break missingId;
      }

      id = R.id.tv_power;
      TextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_ready;
      TextView tvReady = ViewBindings.findChildViewById(rootView, id);
      if (tvReady == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      id = R.id.tv_speed_unit;
      TextView tvSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnit == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. Argument order must match the constructor
      // exactly; many parameters share a type (eleven ImageViews, six TextViews), so a swapped
      // pair would still compile but bind the wrong view to a field.
      return new ActivityPikaDashboardBinding((LinearLayout) rootView, btnExportLog, dashContent,
          dashRoot, dashScaleHost, digitSpeedOnes, digitSpeedTens, flStatusSlot, ivBatteryBar,
          ivBatteryIcon, ivFaultBus, ivFaultEcu, ivFaultMotor, ivFaultPress, ivFaultTilt,
          ivModeFrame, ivModeLetter, ivSideLeft, ivSideRight, llBatteryDigits, llFaults, llLogPanel,
          llTripDigits, swRecordLog, binding_titleBar, tvAssistGear, tvModeName, tvPower, tvReady,
          tvSlope, tvSpeedUnit);
    }
    // getResourceName turns the numeric id into its full name in package:id/entry form, for the
    // example above one ending in id/dash_content, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // If reportNull returns normally, bind goes on to return null, and inflate passes that null
    // straight to its caller.
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
