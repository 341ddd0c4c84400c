/*
 * Binds the fragment_scooter layout, giving typed access to forty-seven child views plus its
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind looks up
 * each child by id, in the same order as the fields, and stops at the first one that is missing,
 * reporting it by resource name. Once every child is found, bind casts the root and calls the
 * constructor, which only stores the references. Fields typed as plain View accept any view class
 * under their id; every other field must match its declared class, or the assignment in bind
 * throws.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Holds references only: each field is final and set once by the constructor, and nothing here
 * changes or reads the views afterwards.
 */
public final class FragmentScooterBinding implements ViewBinding {
  /**
   * Same object that getRoot returns. bind receives it as a View and casts it to ConstraintLayout
   * only after every child lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Must be an ImageView, or a subclass, under atmosphere_lamp_check_iv; any other class under
   * that id makes bind throw ClassCastException.
   */
  @NonNull
  public final ImageView atmosphereLampCheckIv;

  /**
   * Declared as plain View, so any view class under atmosphere_lamp_line binds; only its absence
   * makes bind fail.
   */
  @NonNull
  public final View atmosphereLampLine;

  @NonNull
  public final TextView atmosphereLampTv;

  /**
   * Must be a RelativeLayout under battery_rl. The same id name is also used by the about-screen
   * binding, but each binding looks it up only within its own root.
   */
  @NonNull
  public final RelativeLayout batteryRl;

  /**
   * Plain View like the other line fields, so the lookup for headlights_line can fail only by
   * being absent.
   */
  @NonNull
  public final View headlightsLine;

  @NonNull
  public final TextView headlightsTv;

  /**
   * Bound to light_lock_line. It is typed View, so the layout may change this view's class without
   * breaking bind.
   */
  @NonNull
  public final View lightLockLine;

  @NonNull
  public final TextView lightsFuncTv;

  /**
   * Bound to lights_setting_line as a plain View.
   */
  @NonNull
  public final View lightsSettingLine;

  @NonNull
  public final TextView lightsSettingTv;

  /**
   * Must be a TextView, or a subclass such as a button, under lock_tv.
   */
  @NonNull
  public final TextView lockTv;

  @NonNull
  public final TextView mileageDesTv;

  /**
   * The only LinearLayout field; any other class under mileage_ll makes bind throw at its lookup.
   */
  @NonNull
  public final LinearLayout mileageLl;

  @NonNull
  public final TextView mileageUnitTv;

  /**
   * Must be a RelativeLayout under scooter_args_rl.
   */
  @NonNull
  public final RelativeLayout scooterArgsRl;

  @NonNull
  public final RelativeLayout scooterAtmosphereLampRl;

  @NonNull
  public final ImageView scooterBatteryIv;

  @NonNull
  public final TextView scooterBatteryTv;

  @NonNull
  public final ImageView scooterHeadlightsCheckIv;

  @NonNull
  public final RelativeLayout scooterHeadlightsRl;

  /**
   * Must be an ImageView under scooter_iv.
   */
  @NonNull
  public final ImageView scooterIv;

  @NonNull
  public final ImageView scooterLightsFuncIv;

  @NonNull
  public final RelativeLayout scooterLightsFuncRl;

  @NonNull
  public final ImageView scooterLightsSettingIv;

  @NonNull
  public final RelativeLayout scooterLightsSettingRl;

  @NonNull
  public final ImageView scooterLockCheckIv;

  @NonNull
  public final RelativeLayout scooterLockRl;

  /**
   * The only ProgressBar field, bound to scooter_mileage_pb. The binding only holds it, so its
   * range and progress come from the layout or from code that uses this binding.
   */
  @NonNull
  public final ProgressBar scooterMileagePb;

  /**
   * Must be a TextView under scooter_mileage_tv; it sits beside the separate mileageUnitTv and
   * mileageDesTv fields.
   */
  @NonNull
  public final TextView scooterMileageTv;

  @NonNull
  public final RelativeLayout scooterNameRl;

  /**
   * Must be a TextView under scooter_name_tv, inside the layout rather than the root itself,
   * because lookups search the root's children.
   */
  @NonNull
  public final TextView scooterNameTv;

  @NonNull
  public final ImageView scooterRightIv;

  /**
   * Must be a TextView under scooter_unbind_tv.
   */
  @NonNull
  public final TextView scooterUnbindTv;

  @NonNull
  public final ImageView voiceAnnouncementsCheckIv;

  /**
   * Plain View bound to voice_announcements_frequency_line.
   */
  @NonNull
  public final View voiceAnnouncementsFrequencyLine;

  @NonNull
  public final RelativeLayout voiceAnnouncementsFrequencyRl;

  /**
   * The frequency and type groups each have a selected ImageView and TextView pair, and all four
   * must be present for bind to succeed.
   */
  @NonNull
  public final ImageView voiceAnnouncementsFrequencySelectedIv;

  @NonNull
  public final TextView voiceAnnouncementsFrequencySelectedTv;

  @NonNull
  public final TextView voiceAnnouncementsFrequencyTv;

  /**
   * Plain View bound to voice_announcements_line.
   */
  @NonNull
  public final View voiceAnnouncementsLine;

  @NonNull
  public final RelativeLayout voiceAnnouncementsRl;

  @NonNull
  public final TextView voiceAnnouncementsTv;

  /**
   * Plain View bound to voice_announcements_type_line; it is the seventh and last field typed as
   * View.
   */
  @NonNull
  public final View voiceAnnouncementsTypeLine;

  @NonNull
  public final RelativeLayout voiceAnnouncementsTypeRl;

  @NonNull
  public final ImageView voiceAnnouncementsTypeSelectedIv;

  @NonNull
  public final TextView voiceAnnouncementsTypeSelectedTv;

  @NonNull
  public final TextView voiceAnnouncementsTypeTv;

  /**
   * Parameters follow field order, and bind passes its lookups in that same order. Swapping two
   * arguments of the same type would compile and silently cross the fields.
   */
  public FragmentScooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView atmosphereLampCheckIv, @NonNull View atmosphereLampLine,
      @NonNull TextView atmosphereLampTv, @NonNull RelativeLayout batteryRl,
      @NonNull View headlightsLine, @NonNull TextView headlightsTv, @NonNull View lightLockLine,
      @NonNull TextView lightsFuncTv, @NonNull View lightsSettingLine,
      @NonNull TextView lightsSettingTv, @NonNull TextView lockTv, @NonNull TextView mileageDesTv,
      @NonNull LinearLayout mileageLl, @NonNull TextView mileageUnitTv,
      @NonNull RelativeLayout scooterArgsRl, @NonNull RelativeLayout scooterAtmosphereLampRl,
      @NonNull ImageView scooterBatteryIv, @NonNull TextView scooterBatteryTv,
      @NonNull ImageView scooterHeadlightsCheckIv, @NonNull RelativeLayout scooterHeadlightsRl,
      @NonNull ImageView scooterIv, @NonNull ImageView scooterLightsFuncIv,
      @NonNull RelativeLayout scooterLightsFuncRl, @NonNull ImageView scooterLightsSettingIv,
      @NonNull RelativeLayout scooterLightsSettingRl, @NonNull ImageView scooterLockCheckIv,
      @NonNull RelativeLayout scooterLockRl, @NonNull ProgressBar scooterMileagePb,
      @NonNull TextView scooterMileageTv, @NonNull RelativeLayout scooterNameRl,
      @NonNull TextView scooterNameTv, @NonNull ImageView scooterRightIv,
      @NonNull TextView scooterUnbindTv, @NonNull ImageView voiceAnnouncementsCheckIv,
      @NonNull View voiceAnnouncementsFrequencyLine,
      @NonNull RelativeLayout voiceAnnouncementsFrequencyRl,
      @NonNull ImageView voiceAnnouncementsFrequencySelectedIv,
      @NonNull TextView voiceAnnouncementsFrequencySelectedTv,
      @NonNull TextView voiceAnnouncementsFrequencyTv, @NonNull View voiceAnnouncementsLine,
      @NonNull RelativeLayout voiceAnnouncementsRl, @NonNull TextView voiceAnnouncementsTv,
      @NonNull View voiceAnnouncementsTypeLine, @NonNull RelativeLayout voiceAnnouncementsTypeRl,
      @NonNull ImageView voiceAnnouncementsTypeSelectedIv,
      @NonNull TextView voiceAnnouncementsTypeSelectedTv, @NonNull TextView voiceAnnouncementsTypeTv) {
    // Assigns without null checks, so the non-null guarantee holds only for instances built
    // through bind.
    this.rootView = rootView;
    this.atmosphereLampCheckIv = atmosphereLampCheckIv;
    this.atmosphereLampLine = atmosphereLampLine;
    this.atmosphereLampTv = atmosphereLampTv;
    this.batteryRl = batteryRl;
    this.headlightsLine = headlightsLine;
    this.headlightsTv = headlightsTv;
    this.lightLockLine = lightLockLine;
    this.lightsFuncTv = lightsFuncTv;
    this.lightsSettingLine = lightsSettingLine;
    this.lightsSettingTv = lightsSettingTv;
    this.lockTv = lockTv;
    this.mileageDesTv = mileageDesTv;
    this.mileageLl = mileageLl;
    this.mileageUnitTv = mileageUnitTv;
    this.scooterArgsRl = scooterArgsRl;
    this.scooterAtmosphereLampRl = scooterAtmosphereLampRl;
    this.scooterBatteryIv = scooterBatteryIv;
    this.scooterBatteryTv = scooterBatteryTv;
    this.scooterHeadlightsCheckIv = scooterHeadlightsCheckIv;
    this.scooterHeadlightsRl = scooterHeadlightsRl;
    this.scooterIv = scooterIv;
    this.scooterLightsFuncIv = scooterLightsFuncIv;
    this.scooterLightsFuncRl = scooterLightsFuncRl;
    this.scooterLightsSettingIv = scooterLightsSettingIv;
    this.scooterLightsSettingRl = scooterLightsSettingRl;
    this.scooterLockCheckIv = scooterLockCheckIv;
    this.scooterLockRl = scooterLockRl;
    this.scooterMileagePb = scooterMileagePb;
    this.scooterMileageTv = scooterMileageTv;
    this.scooterNameRl = scooterNameRl;
    this.scooterNameTv = scooterNameTv;
    this.scooterRightIv = scooterRightIv;
    this.scooterUnbindTv = scooterUnbindTv;
    this.voiceAnnouncementsCheckIv = voiceAnnouncementsCheckIv;
    this.voiceAnnouncementsFrequencyLine = voiceAnnouncementsFrequencyLine;
    this.voiceAnnouncementsFrequencyRl = voiceAnnouncementsFrequencyRl;
    this.voiceAnnouncementsFrequencySelectedIv = voiceAnnouncementsFrequencySelectedIv;
    this.voiceAnnouncementsFrequencySelectedTv = voiceAnnouncementsFrequencySelectedTv;
    this.voiceAnnouncementsFrequencyTv = voiceAnnouncementsFrequencyTv;
    this.voiceAnnouncementsLine = voiceAnnouncementsLine;
    this.voiceAnnouncementsRl = voiceAnnouncementsRl;
    this.voiceAnnouncementsTv = voiceAnnouncementsTv;
    this.voiceAnnouncementsTypeLine = voiceAnnouncementsTypeLine;
    this.voiceAnnouncementsTypeRl = voiceAnnouncementsTypeRl;
    this.voiceAnnouncementsTypeSelectedIv = voiceAnnouncementsTypeSelectedIv;
    this.voiceAnnouncementsTypeSelectedTv = voiceAnnouncementsTypeSelectedTv;
    this.voiceAnnouncementsTypeTv = voiceAnnouncementsTypeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, typed as ConstraintLayout rather than the View declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentScooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root, which is the view
    // bind needs, rather than the parent. The parent is still used for layout params.
    View root = inflater.inflate(R.layout.fragment_scooter, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScooterBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its id.
    int id;
    // The first null lookup breaks out of this block with id left at that child's id, skipping the
    // return. Lookups after the failing one are never made, so only one missing view is reported
    // per call even if several are absent.
    missingId: {
      id = R.id.atmosphere_lamp_check_iv;
      // The generic result is cast to ImageView at this assignment. A wrong view class under this
      // id throws ClassCastException rather than reaching the missing-id path.
      ImageView atmosphereLampCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (atmosphereLampCheckIv == null) {
        break missingId;
      }

      id = R.id.atmosphere_lamp_line;
      // Casting to View cannot fail, so for this and the other line fields the null check is the
      // only way the lookup can stop bind.
      View atmosphereLampLine = ViewBindings.findChildViewById(rootView, id);
      if (atmosphereLampLine == null) {
        break missingId;
      }

      id = R.id.atmosphere_lamp_tv;
      TextView atmosphereLampTv = ViewBindings.findChildViewById(rootView, id);
      if (atmosphereLampTv == null) {
        break missingId;
      }

      id = R.id.battery_rl;
      RelativeLayout batteryRl = ViewBindings.findChildViewById(rootView, id);
      if (batteryRl == null) {
        break missingId;
      }

      id = R.id.headlights_line;
      View headlightsLine = ViewBindings.findChildViewById(rootView, id);
      if (headlightsLine == null) {
        break missingId;
      }

      id = R.id.headlights_tv;
      TextView headlightsTv = ViewBindings.findChildViewById(rootView, id);
      if (headlightsTv == null) {
        break missingId;
      }

      id = R.id.light_lock_line;
      View lightLockLine = ViewBindings.findChildViewById(rootView, id);
      if (lightLockLine == null) {
        break missingId;
      }

      id = R.id.lights_func_tv;
      TextView lightsFuncTv = ViewBindings.findChildViewById(rootView, id);
      if (lightsFuncTv == null) {
        break missingId;
      }

      id = R.id.lights_setting_line;
      View lightsSettingLine = ViewBindings.findChildViewById(rootView, id);
      if (lightsSettingLine == null) {
        break missingId;
      }

      id = R.id.lights_setting_tv;
      TextView lightsSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (lightsSettingTv == null) {
        break missingId;
      }

      id = R.id.lock_tv;
      TextView lockTv = ViewBindings.findChildViewById(rootView, id);
      if (lockTv == null) {
        break missingId;
      }

      id = R.id.mileage_des_tv;
      TextView mileageDesTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageDesTv == null) {
        break missingId;
      }

      id = R.id.mileage_ll;
      // Cast to LinearLayout here; a RelativeLayout or other class under mileage_ll throws before
      // any later lookup runs.
      LinearLayout mileageLl = ViewBindings.findChildViewById(rootView, id);
      if (mileageLl == null) {
        break missingId;
      }

      id = R.id.mileage_unit_tv;
      TextView mileageUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageUnitTv == null) {
        break missingId;
      }

      id = R.id.scooter_args_rl;
      RelativeLayout scooterArgsRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterArgsRl == null) {
        break missingId;
      }

      id = R.id.scooter_atmosphere_lamp_rl;
      RelativeLayout scooterAtmosphereLampRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterAtmosphereLampRl == null) {
        break missingId;
      }

      id = R.id.scooter_battery_iv;
      ImageView scooterBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterBatteryIv == null) {
        break missingId;
      }

      id = R.id.scooter_battery_tv;
      TextView scooterBatteryTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterBatteryTv == null) {
        break missingId;
      }

      id = R.id.scooter_headlights_check_iv;
      ImageView scooterHeadlightsCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterHeadlightsCheckIv == null) {
        break missingId;
      }

      id = R.id.scooter_headlights_rl;
      RelativeLayout scooterHeadlightsRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterHeadlightsRl == null) {
        break missingId;
      }

      id = R.id.scooter_iv;
      ImageView scooterIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterIv == null) {
        break missingId;
      }

      id = R.id.scooter_lights_func_iv;
      ImageView scooterLightsFuncIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterLightsFuncIv == null) {
        break missingId;
      }

      id = R.id.scooter_lights_func_rl;
      RelativeLayout scooterLightsFuncRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterLightsFuncRl == null) {
        break missingId;
      }

      id = R.id.scooter_lights_setting_iv;
      ImageView scooterLightsSettingIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterLightsSettingIv == null) {
        break missingId;
      }

      id = R.id.scooter_lights_setting_rl;
      RelativeLayout scooterLightsSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterLightsSettingRl == null) {
        break missingId;
      }

      id = R.id.scooter_lock_check_iv;
      ImageView scooterLockCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterLockCheckIv == null) {
        break missingId;
      }

      id = R.id.scooter_lock_rl;
      RelativeLayout scooterLockRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterLockRl == null) {
        break missingId;
      }

      id = R.id.scooter_mileage_pb;
      // Cast to ProgressBar here, which also accepts subclasses of ProgressBar.
      ProgressBar scooterMileagePb = ViewBindings.findChildViewById(rootView, id);
      if (scooterMileagePb == null) {
        break missingId;
      }

      id = R.id.scooter_mileage_tv;
      TextView scooterMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterMileageTv == null) {
        break missingId;
      }

      id = R.id.scooter_name_rl;
      RelativeLayout scooterNameRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterNameRl == null) {
        break missingId;
      }

      id = R.id.scooter_name_tv;
      TextView scooterNameTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterNameTv == null) {
        break missingId;
      }

      id = R.id.scooter_right_iv;
      ImageView scooterRightIv = ViewBindings.findChildViewById(rootView, id);
      if (scooterRightIv == null) {
        break missingId;
      }

      id = R.id.scooter_unbind_tv;
      TextView scooterUnbindTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterUnbindTv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_check_iv;
      ImageView voiceAnnouncementsCheckIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsCheckIv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_frequency_line;
      View voiceAnnouncementsFrequencyLine = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsFrequencyLine == null) {
        break missingId;
      }

      id = R.id.voice_announcements_frequency_rl;
      RelativeLayout voiceAnnouncementsFrequencyRl = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsFrequencyRl == null) {
        break missingId;
      }

      id = R.id.voice_announcements_frequency_selected_iv;
      ImageView voiceAnnouncementsFrequencySelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsFrequencySelectedIv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_frequency_selected_tv;
      TextView voiceAnnouncementsFrequencySelectedTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsFrequencySelectedTv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_frequency_tv;
      TextView voiceAnnouncementsFrequencyTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsFrequencyTv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_line;
      View voiceAnnouncementsLine = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsLine == null) {
        break missingId;
      }

      id = R.id.voice_announcements_rl;
      RelativeLayout voiceAnnouncementsRl = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsRl == null) {
        break missingId;
      }

      id = R.id.voice_announcements_tv;
      TextView voiceAnnouncementsTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_type_line;
      View voiceAnnouncementsTypeLine = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTypeLine == null) {
        break missingId;
      }

      id = R.id.voice_announcements_type_rl;
      RelativeLayout voiceAnnouncementsTypeRl = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTypeRl == null) {
        break missingId;
      }

      id = R.id.voice_announcements_type_selected_iv;
      ImageView voiceAnnouncementsTypeSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTypeSelectedIv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_type_selected_tv;
      TextView voiceAnnouncementsTypeSelectedTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTypeSelectedTv == null) {
        break missingId;
      }

      id = R.id.voice_announcements_type_tv;
      TextView voiceAnnouncementsTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (voiceAnnouncementsTypeTv == null) {
        break missingId;
      }

      // The root cast comes only after all forty-seven lookups succeed. If the root is, for
      // example, a FrameLayout, every child can be found and bind still fails here with
      // ClassCastException instead of the missing-view message.
      return new FragmentScooterBinding((ConstraintLayout) rootView, atmosphereLampCheckIv,
          atmosphereLampLine, atmosphereLampTv, batteryRl, headlightsLine, headlightsTv,
          lightLockLine, lightsFuncTv, lightsSettingLine, lightsSettingTv, lockTv, mileageDesTv,
          mileageLl, mileageUnitTv, scooterArgsRl, scooterAtmosphereLampRl, scooterBatteryIv,
          scooterBatteryTv, scooterHeadlightsCheckIv, scooterHeadlightsRl, scooterIv,
          scooterLightsFuncIv, scooterLightsFuncRl, scooterLightsSettingIv, scooterLightsSettingRl,
          scooterLockCheckIv, scooterLockRl, scooterMileagePb, scooterMileageTv, scooterNameRl,
          scooterNameTv, scooterRightIv, scooterUnbindTv, voiceAnnouncementsCheckIv,
          voiceAnnouncementsFrequencyLine, voiceAnnouncementsFrequencyRl,
          voiceAnnouncementsFrequencySelectedIv, voiceAnnouncementsFrequencySelectedTv,
          voiceAnnouncementsFrequencyTv, voiceAnnouncementsLine, voiceAnnouncementsRl,
          voiceAnnouncementsTv, voiceAnnouncementsTypeLine, voiceAnnouncementsTypeRl,
          voiceAnnouncementsTypeSelectedIv, voiceAnnouncementsTypeSelectedTv, voiceAnnouncementsTypeTv);
    }
    // Turns the id left by the break into its package:type/entry name. For example, if only
    // voice_announcements_type_tv is absent, forty-six lookups succeed and the message ends with
    // com.melvivan:id/voice_announcements_type_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally; every successful bind returns from inside the
    // labelled block.
    return null;
  }
}
