/*
 * Binds the other-settings screen layout, with six ConstraintLayout rows, six Switch controls and
 * an included top bar, to typed references. inflate loads the layout and passes its root to bind,
 * which finds each required child by ID in a fixed order, stopping at the first absent one and
 * reporting its resource name through NullChecks2.fail. Only when every lookup succeeds is the
 * included title bar wrapped in its own LayoutCommTopBarBinding and the whole set handed to the
 * constructor. The root is cast to ConstraintLayout rather than looked up.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPika2OtherSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout conAppPromptSound;

  @NonNull
  public final ConstraintLayout conAutoOff;

  @NonNull
  public final ConstraintLayout conAutoOn;

  @NonNull
  public final ConstraintLayout conBatteryAnnounce;

  @NonNull
  public final ConstraintLayout conRearLightInduction;

  @NonNull
  public final ConstraintLayout conTriggerLoss;

  @NonNull
  public final Switch swAppPromptSound;

  @NonNull
  public final Switch swAutoOn;

  @NonNull
  public final Switch swAutoShutdown;

  @NonNull
  public final Switch swBatteryAnnounce;

  @NonNull
  public final Switch swRearLightInduction;

  @NonNull
  public final Switch swTriggerLoss;

  /**
   * Nested binding for the included top bar, built by LayoutCommTopBarBinding.bind from the view
   * found under R.id.title_bar, so the bar's children are reached through this object rather than
   * through separate fields here.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  /**
   * Keeps the references as passed, without checks; bind supplies them only after each lookup has
   * returned a non-null view.
   */
  public ActivityPika2OtherSettingBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout conAppPromptSound, @NonNull ConstraintLayout conAutoOff,
      @NonNull ConstraintLayout conAutoOn, @NonNull ConstraintLayout conBatteryAnnounce,
      @NonNull ConstraintLayout conRearLightInduction, @NonNull ConstraintLayout conTriggerLoss,
      @NonNull Switch swAppPromptSound, @NonNull Switch swAutoOn, @NonNull Switch swAutoShutdown,
      @NonNull Switch swBatteryAnnounce, @NonNull Switch swRearLightInduction,
      @NonNull Switch swTriggerLoss, @NonNull LayoutCommTopBarBinding titleBar) {
    this.root = root;
    this.conAppPromptSound = conAppPromptSound;
    this.conAutoOff = conAutoOff;
    this.conAutoOn = conAutoOn;
    this.conBatteryAnnounce = conBatteryAnnounce;
    this.conRearLightInduction = conRearLightInduction;
    this.conTriggerLoss = conTriggerLoss;
    this.swAppPromptSound = swAppPromptSound;
    this.swAutoOn = swAutoOn;
    this.swAutoShutdown = swAutoShutdown;
    this.swBatteryAnnounce = swBatteryAnnounce;
    this.swRearLightInduction = swRearLightInduction;
    this.swTriggerLoss = swTriggerLoss;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the returned root is detached and has no parent layout parameters
   * until the caller adds it somewhere.
   */
  public static ActivityPika2OtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPika2OtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root the parent's layout parameters while
    // inflate still returns the root itself rather than the parent; attaching is then done
    // explicitly, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pika2_other_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPika2OtherSettingBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the ID of the first view that could
    // not be found.
    int id;
    missingId: {
      id = R.id.con_app_prompt_sound;
      ConstraintLayout conAppPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (conAppPromptSound == null) {
        break missingId;
      }

      id = R.id.con_auto_off;
      ConstraintLayout conAutoOff = ViewBindings.findChildViewById(rootView, id);
      if (conAutoOff == null) {
        break missingId;
      }

      id = R.id.con_auto_on;
      ConstraintLayout conAutoOn = ViewBindings.findChildViewById(rootView, id);
      if (conAutoOn == null) {
        break missingId;
      }

      id = R.id.con_battery_announce;
      ConstraintLayout conBatteryAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (conBatteryAnnounce == null) {
        break missingId;
      }

      id = R.id.con_rear_light_induction;
      ConstraintLayout conRearLightInduction = ViewBindings.findChildViewById(rootView, id);
      if (conRearLightInduction == null) {
        break missingId;
      }

      id = R.id.con_trigger_loss;
      ConstraintLayout conTriggerLoss = ViewBindings.findChildViewById(rootView, id);
      if (conTriggerLoss == null) {
        break missingId;
      }

      id = R.id.sw_app_prompt_sound;
      Switch swAppPromptSound = ViewBindings.findChildViewById(rootView, id);
      if (swAppPromptSound == null) {
        break missingId;
      }

      id = R.id.sw_auto_on;
      Switch swAutoOn = ViewBindings.findChildViewById(rootView, id);
      if (swAutoOn == null) {
        break missingId;
      }

      id = R.id.sw_auto_shutdown;
      Switch swAutoShutdown = ViewBindings.findChildViewById(rootView, id);
      if (swAutoShutdown == null) {
        break missingId;
      }

      id = R.id.sw_battery_announce;
      Switch swBatteryAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (swBatteryAnnounce == null) {
        break missingId;
      }

      id = R.id.sw_rear_light_induction;
      Switch swRearLightInduction = ViewBindings.findChildViewById(rootView, id);
      if (swRearLightInduction == null) {
        break missingId;
      }

      id = R.id.sw_trigger_loss;
      Switch swTriggerLoss = ViewBindings.findChildViewById(rootView, id);
      if (swTriggerLoss == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title bar is found as a plain View because it is an included layout whose own children
      // are bound separately by LayoutCommTopBarBinding.bind.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ActivityPika2OtherSettingBinding((ConstraintLayout) rootView, conAppPromptSound,
          conAutoOff, conAutoOn, conBatteryAnnounce, conRearLightInduction, conTriggerLoss,
          swAppPromptSound, swAutoOn, swAutoShutdown, swBatteryAnnounce, swRearLightInduction,
          swTriggerLoss, binding_titleBar);
    }
    // Only a break from missingId reaches this; getResourceName turns the numeric ID into the
    // resource name used in the message, and bind returns null only if NullChecks2.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
