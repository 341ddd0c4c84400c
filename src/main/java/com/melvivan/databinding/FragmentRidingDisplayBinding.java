/*
 * Wraps the riding display layout and exposes each of its thirty required child views as a typed
 * final field, plus the PercentRelativeLayout at its top. Callers get an instance from inflate,
 * which inflates the layout and passes its root to bind, or call bind on a view tree they already
 * hold. bind looks up every child by id in a fixed order and builds the binding only after all of
 * them are found. If a lookup fails, the resource name of that first missing id goes into an error
 * message. After construction the fields never change, though the views they point at stay
 * mutable.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleSpeedView;
import com.melvivan.widget.CustomFontTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

/**
 * Holds one reference per required view so callers need no findViewById calls. Every field is
 * final and set only by the constructor, so a given instance always points at the same view
 * objects.
 */
public final class FragmentRidingDisplayBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot. bind casts the incoming root to this type,
   * so the layout's outermost element must be a PercentRelativeLayout.
   */
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final ImageView actRidingDisplayLockIv;

  @NonNull
  public final ImageView actRidingDisplayMapIv;

  @NonNull
  public final ImageView actRidingDisplaySettingIv;

  @NonNull
  public final ImageView actRidingFinishTv;

  @NonNull
  public final ImageView actRidingPauseIv;

  @NonNull
  public final RelativeLayout bottomRl;

  /**
   * Holds the ViewStub itself, not the layout it can inflate. Once a ViewStub is inflated it
   * removes itself from its parent, so the inflated content has to be taken from the stub's
   * inflate() result rather than from this field.
   */
  @NonNull
  public final ViewStub dataVoiceBtnLayout;

  /**
   * Also a ViewStub, with the same rule: after inflation this reference points at a stub that is
   * no longer in the hierarchy.
   */
  @NonNull
  public final ViewStub deviceParamsVs;

  /**
   * Kept under the same identifier as its resource id, unlike the camelCase names of the other
   * fields; the constructor parameter and the local in bind use that same spelling.
   */
  @NonNull
  public final ImageView frag_riding_display_gps_iv;

  @NonNull
  public final ImageView fragRidingDisplayLockIv;

  @NonNull
  public final ImageView fragRidingParamLeftIconIv;

  @NonNull
  public final TextView fragRidingParamLeftUnitTv;

  @NonNull
  public final CustomFontTextView fragRidingParamLeftValueTv;

  @NonNull
  public final ImageView fragRidingParamMiddleIconIv;

  @NonNull
  public final TextView fragRidingParamMiddleUnitTv;

  @NonNull
  public final CustomFontTextView fragRidingParamMiddleValueTv;

  @NonNull
  public final ImageView fragRidingParamRightIconIv;

  @NonNull
  public final TextView fragRidingParamRightUnitTv;

  @NonNull
  public final CustomFontTextView fragRidingParamRightValueTv;

  @NonNull
  public final TextView gpsStateHintTv;

  @NonNull
  public final RelativeLayout gpsStateRl;

  /**
   * A second PercentRelativeLayout nested inside the root. It is found by its own id and is a
   * different object from rootView.
   */
  @NonNull
  public final PercentRelativeLayout lockScreenRl;

  @NonNull
  public final LinearLayout ridingParamsF;

  @NonNull
  public final LinearLayout ridingParamsLl;

  @NonNull
  public final PercentRelativeLayout ridingParamsRl;

  @NonNull
  public final LinearLayout ridingParamsS;

  @NonNull
  public final LinearLayout ridingParamsT;

  @NonNull
  public final ImageView ridingTypeIv;

  /**
   * Typed as the app's own CircleSpeedView, so the matching element in the layout has to be that
   * class, or a subclass of it, for the assignment in bind to succeed.
   */
  @NonNull
  public final CircleSpeedView speedCsv;

  @NonNull
  public final RelativeLayout switchRidingRl;

  /**
   * Only stores the references it receives and does no checks of its own. Normally bind calls it
   * after proving every view non-null, so a direct caller must supply the views in this exact
   * parameter order.
   */
  public FragmentRidingDisplayBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull ImageView actRidingDisplayLockIv, @NonNull ImageView actRidingDisplayMapIv,
      @NonNull ImageView actRidingDisplaySettingIv, @NonNull ImageView actRidingFinishTv,
      @NonNull ImageView actRidingPauseIv, @NonNull RelativeLayout bottomRl,
      @NonNull ViewStub dataVoiceBtnLayout, @NonNull ViewStub deviceParamsVs,
      @NonNull ImageView frag_riding_display_gps_iv, @NonNull ImageView fragRidingDisplayLockIv,
      @NonNull ImageView fragRidingParamLeftIconIv, @NonNull TextView fragRidingParamLeftUnitTv,
      @NonNull CustomFontTextView fragRidingParamLeftValueTv,
      @NonNull ImageView fragRidingParamMiddleIconIv,
      @NonNull TextView fragRidingParamMiddleUnitTv,
      @NonNull CustomFontTextView fragRidingParamMiddleValueTv,
      @NonNull ImageView fragRidingParamRightIconIv,
      @NonNull TextView fragRidingParamRightUnitTv,
      @NonNull CustomFontTextView fragRidingParamRightValueTv, @NonNull TextView gpsStateHintTv,
      @NonNull RelativeLayout gpsStateRl, @NonNull PercentRelativeLayout lockScreenRl,
      @NonNull LinearLayout ridingParamsF, @NonNull LinearLayout ridingParamsLl,
      @NonNull PercentRelativeLayout ridingParamsRl, @NonNull LinearLayout ridingParamsS,
      @NonNull LinearLayout ridingParamsT, @NonNull ImageView ridingTypeIv,
      @NonNull CircleSpeedView speedCsv, @NonNull RelativeLayout switchRidingRl) {
    this.rootView = rootView;
    this.actRidingDisplayLockIv = actRidingDisplayLockIv;
    this.actRidingDisplayMapIv = actRidingDisplayMapIv;
    this.actRidingDisplaySettingIv = actRidingDisplaySettingIv;
    this.actRidingFinishTv = actRidingFinishTv;
    this.actRidingPauseIv = actRidingPauseIv;
    this.bottomRl = bottomRl;
    this.dataVoiceBtnLayout = dataVoiceBtnLayout;
    this.deviceParamsVs = deviceParamsVs;
    this.frag_riding_display_gps_iv = frag_riding_display_gps_iv;
    this.fragRidingDisplayLockIv = fragRidingDisplayLockIv;
    this.fragRidingParamLeftIconIv = fragRidingParamLeftIconIv;
    this.fragRidingParamLeftUnitTv = fragRidingParamLeftUnitTv;
    this.fragRidingParamLeftValueTv = fragRidingParamLeftValueTv;
    this.fragRidingParamMiddleIconIv = fragRidingParamMiddleIconIv;
    this.fragRidingParamMiddleUnitTv = fragRidingParamMiddleUnitTv;
    this.fragRidingParamMiddleValueTv = fragRidingParamMiddleValueTv;
    this.fragRidingParamRightIconIv = fragRidingParamRightIconIv;
    this.fragRidingParamRightUnitTv = fragRidingParamRightUnitTv;
    this.fragRidingParamRightValueTv = fragRidingParamRightValueTv;
    this.gpsStateHintTv = gpsStateHintTv;
    this.gpsStateRl = gpsStateRl;
    this.lockScreenRl = lockScreenRl;
    this.ridingParamsF = ridingParamsF;
    this.ridingParamsLl = ridingParamsLl;
    this.ridingParamsRl = ridingParamsRl;
    this.ridingParamsS = ridingParamsS;
    this.ridingParamsT = ridingParamsT;
    this.ridingTypeIv = ridingTypeIv;
    this.speedCsv = speedCsv;
    this.switchRidingRl = switchRidingRl;
  }

  /**
   * Narrows the ViewBinding return type to PercentRelativeLayout, so callers can use
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root then gets no layout params from a container,
   * and the caller must attach it later.
   */
  @NonNull
  public static FragmentRidingDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidingDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. The parent is
    // still passed so the root's layout params are resolved against it, and attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_riding_display, parent, false);
    // When attachToParent is true the parent must be non-null, or addView is called on null. With
    // attachToParent false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the detached or newly attached root either way, so both inflate overloads share
    // the same lookup and failure path.
    return bind(root);
  }

  /**
   * Can be used on a tree inflated elsewhere, as long as every one of the thirty ids is present
   * below rootView and each view has the declared type.
   */
  @NonNull
  public static FragmentRidingDisplayBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it still holds the id that was
    // just searched for.
    int id;
    // The labelled block is a single exit for all lookups. Any break skips the constructor call
    // and drops to the error code after the block, which reads id to report the failure.
    missingId: {
      id = R.id.act_riding_display_lock_iv;
      // ViewBindings.findChildViewById searches the root's child views rather than the root
      // itself, and returns null when nothing carries the id. The result is assigned to the
      // declared type, so an element of another class fails here with a ClassCastException rather
      // than a null.
      ImageView actRidingDisplayLockIv = ViewBindings.findChildViewById(rootView, id);
      if (actRidingDisplayLockIv == null) {
        // Stops at the first missing view, so later ids are never checked. For example, if the
        // first five views exist but bottom_rl is absent, id is left at R.id.bottom_rl and only
        // that name is reported.
        break missingId;
      }

      id = R.id.act_riding_display_map_iv;
      ImageView actRidingDisplayMapIv = ViewBindings.findChildViewById(rootView, id);
      if (actRidingDisplayMapIv == null) {
        break missingId;
      }

      id = R.id.act_riding_display_setting_iv;
      ImageView actRidingDisplaySettingIv = ViewBindings.findChildViewById(rootView, id);
      if (actRidingDisplaySettingIv == null) {
        break missingId;
      }

      id = R.id.act_riding_finish_tv;
      ImageView actRidingFinishTv = ViewBindings.findChildViewById(rootView, id);
      if (actRidingFinishTv == null) {
        break missingId;
      }

      id = R.id.act_riding_pause_iv;
      ImageView actRidingPauseIv = ViewBindings.findChildViewById(rootView, id);
      if (actRidingPauseIv == null) {
        break missingId;
      }

      id = R.id.bottom_rl;
      RelativeLayout bottomRl = ViewBindings.findChildViewById(rootView, id);
      if (bottomRl == null) {
        break missingId;
      }

      // A ViewStub can be found only while it is still uninflated and in the tree. Calling bind
      // again after this stub has been inflated would therefore fail on this id.
      id = R.id.data_voice_btn_layout;
      ViewStub dataVoiceBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataVoiceBtnLayout == null) {
        break missingId;
      }

      id = R.id.device_params_vs;
      ViewStub deviceParamsVs = ViewBindings.findChildViewById(rootView, id);
      if (deviceParamsVs == null) {
        break missingId;
      }

      // The resource id and the local variable share the same name here, just as they do in the
      // field.
      id = R.id.frag_riding_display_gps_iv;
      ImageView frag_riding_display_gps_iv = ViewBindings.findChildViewById(rootView, id);
      if (frag_riding_display_gps_iv == null) {
        break missingId;
      }

      id = R.id.frag_riding_display_lock_iv;
      ImageView fragRidingDisplayLockIv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingDisplayLockIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_left_icon_iv;
      ImageView fragRidingParamLeftIconIv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamLeftIconIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_left_unit_tv;
      TextView fragRidingParamLeftUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamLeftUnitTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_left_value_tv;
      CustomFontTextView fragRidingParamLeftValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamLeftValueTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_middle_icon_iv;
      ImageView fragRidingParamMiddleIconIv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamMiddleIconIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_middle_unit_tv;
      TextView fragRidingParamMiddleUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamMiddleUnitTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_middle_value_tv;
      CustomFontTextView fragRidingParamMiddleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamMiddleValueTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_right_icon_iv;
      ImageView fragRidingParamRightIconIv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamRightIconIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_right_unit_tv;
      TextView fragRidingParamRightUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamRightUnitTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_param_right_value_tv;
      CustomFontTextView fragRidingParamRightValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingParamRightValueTv == null) {
        break missingId;
      }

      id = R.id.gps_state_hint_tv;
      TextView gpsStateHintTv = ViewBindings.findChildViewById(rootView, id);
      if (gpsStateHintTv == null) {
        break missingId;
      }

      id = R.id.gps_state_rl;
      RelativeLayout gpsStateRl = ViewBindings.findChildViewById(rootView, id);
      if (gpsStateRl == null) {
        break missingId;
      }

      // Looked up by id below the root, so this nested layout must be a descendant of rootView and
      // not the root itself.
      id = R.id.lock_screen_rl;
      PercentRelativeLayout lockScreenRl = ViewBindings.findChildViewById(rootView, id);
      if (lockScreenRl == null) {
        break missingId;
      }

      id = R.id.riding_params_f;
      LinearLayout ridingParamsF = ViewBindings.findChildViewById(rootView, id);
      if (ridingParamsF == null) {
        break missingId;
      }

      id = R.id.riding_params_ll;
      LinearLayout ridingParamsLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingParamsLl == null) {
        break missingId;
      }

      id = R.id.riding_params_rl;
      PercentRelativeLayout ridingParamsRl = ViewBindings.findChildViewById(rootView, id);
      if (ridingParamsRl == null) {
        break missingId;
      }

      id = R.id.riding_params_s;
      LinearLayout ridingParamsS = ViewBindings.findChildViewById(rootView, id);
      if (ridingParamsS == null) {
        break missingId;
      }

      id = R.id.riding_params_t;
      LinearLayout ridingParamsT = ViewBindings.findChildViewById(rootView, id);
      if (ridingParamsT == null) {
        break missingId;
      }

      id = R.id.riding_type_iv;
      ImageView ridingTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTypeIv == null) {
        break missingId;
      }

      id = R.id.speed_csv;
      CircleSpeedView speedCsv = ViewBindings.findChildViewById(rootView, id);
      if (speedCsv == null) {
        break missingId;
      }

      id = R.id.switch_riding_rl;
      RelativeLayout switchRidingRl = ViewBindings.findChildViewById(rootView, id);
      if (switchRidingRl == null) {
        break missingId;
      }

      // Reached only when all thirty lookups have succeeded. The cast of rootView holds because
      // the layout's top element is a PercentRelativeLayout; a root of another type would throw a
      // ClassCastException here.
      return new FragmentRidingDisplayBinding((PercentRelativeLayout) rootView,
          actRidingDisplayLockIv, actRidingDisplayMapIv, actRidingDisplaySettingIv,
          actRidingFinishTv, actRidingPauseIv, bottomRl, dataVoiceBtnLayout, deviceParamsVs,
          frag_riding_display_gps_iv, fragRidingDisplayLockIv, fragRidingParamLeftIconIv,
          fragRidingParamLeftUnitTv, fragRidingParamLeftValueTv, fragRidingParamMiddleIconIv,
          fragRidingParamMiddleUnitTv, fragRidingParamMiddleValueTv, fragRidingParamRightIconIv,
          fragRidingParamRightUnitTv, fragRidingParamRightValueTv, gpsStateHintTv, gpsStateRl,
          lockScreenRl, ridingParamsF, ridingParamsLl, ridingParamsRl, ridingParamsS,
          ridingParamsT, ridingTypeIv, speedCsv, switchRidingRl);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the error
    // message readable. It throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that resource name, handed to
    // NullChecks2.throwNullPointer.
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNullPointer returns, and then the caller receives null despite the
    // @NonNull annotation.
    return null;
  }
}
