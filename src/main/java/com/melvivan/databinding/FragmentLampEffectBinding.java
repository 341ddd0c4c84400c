/*
 * Binds fragment_lamp_effect, a ConstraintLayout root with fourteen required child views: two mode
 * TextViews, two RelativeLayouts, a switch ImageView, six color-picker ImageViews, two inner
 * ConstraintLayouts and a ScooterLightsView. The inflate overloads inflate the layout and delegate
 * to bind. bind resolves every child by id in field order and builds the binding only when all
 * fourteen are found; the first absent one stops the search.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.ScooterLightsView;

import unnamed.NullChecks2;

public final class FragmentLampEffectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView currentModeTv;

  @NonNull
  public final TextView currentModeValTv;

  @NonNull
  public final RelativeLayout lampModeRl;

  @NonNull
  public final RelativeLayout lampRl;

  @NonNull
  public final ImageView lightsSwitchIv;

  /**
   * Numbered picker fields 2 to 6 each take the id with the same number. The unnumbered
   * scColorPickerIv comes from sc_color_picker_iv and is looked up after picker 6.
   */
  @NonNull
  public final ImageView scColorPicker2Iv;

  @NonNull
  public final ImageView scColorPicker3Iv;

  @NonNull
  public final ImageView scColorPicker4Iv;

  @NonNull
  public final ImageView scColorPicker5Iv;

  @NonNull
  public final ImageView scColorPicker6Iv;

  @NonNull
  public final ImageView scColorPickerIv;

  @NonNull
  public final ConstraintLayout scFirstCl;

  /**
   * Typed as the custom ScooterLightsView. The generic result of findChildViewById is cast on
   * assignment in bind, so a view of another class under sc_lights_iv fails there with
   * ClassCastException.
   */
  @NonNull
  public final ScooterLightsView scLightsIv;

  @NonNull
  public final ConstraintLayout scLightsSettingCl;

  /**
   * Parameters follow field order and bind passes them positionally. Adding or removing a view
   * means changing the field, this parameter list and the call in bind together, keeping the order
   * aligned.
   */
  public FragmentLampEffectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView currentModeTv, @NonNull TextView currentModeValTv,
      @NonNull RelativeLayout lampModeRl, @NonNull RelativeLayout lampRl,
      @NonNull ImageView lightsSwitchIv, @NonNull ImageView scColorPicker2Iv,
      @NonNull ImageView scColorPicker3Iv, @NonNull ImageView scColorPicker4Iv,
      @NonNull ImageView scColorPicker5Iv, @NonNull ImageView scColorPicker6Iv,
      @NonNull ImageView scColorPickerIv, @NonNull ConstraintLayout scFirstCl,
      @NonNull ScooterLightsView scLightsIv, @NonNull ConstraintLayout scLightsSettingCl) {
    this.rootView = rootView;
    this.currentModeTv = currentModeTv;
    this.currentModeValTv = currentModeValTv;
    this.lampModeRl = lampModeRl;
    this.lampRl = lampRl;
    this.lightsSwitchIv = lightsSwitchIv;
    this.scColorPicker2Iv = scColorPicker2Iv;
    this.scColorPicker3Iv = scColorPicker3Iv;
    this.scColorPicker4Iv = scColorPicker4Iv;
    this.scColorPicker5Iv = scColorPicker5Iv;
    this.scColorPicker6Iv = scColorPicker6Iv;
    this.scColorPickerIv = scColorPickerIv;
    this.scFirstCl = scFirstCl;
    this.scLightsIv = scLightsIv;
    this.scLightsSettingCl = scLightsSettingCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLampEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLampEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent supplies only layout params; the later addView, used when
    // attachToParent is true, needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lamp_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLampEffectBinding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups run in field order, and the first null breaks out. For example, if
    // everything up to sc_color_picker_4_iv is found and it is absent, id holds
    // R.id.sc_color_picker_4_iv, and pickers 5 and 6 and the later views are never searched.
    missingId: {
      id = R.id.current_mode_tv;
      TextView currentModeTv = ViewBindings.findChildViewById(rootView, id);
      if (currentModeTv == null) {
        break missingId;
      }

      id = R.id.current_mode_val_tv;
      TextView currentModeValTv = ViewBindings.findChildViewById(rootView, id);
      if (currentModeValTv == null) {
        break missingId;
      }

      id = R.id.lamp_mode_rl;
      RelativeLayout lampModeRl = ViewBindings.findChildViewById(rootView, id);
      if (lampModeRl == null) {
        break missingId;
      }

      id = R.id.lamp_rl;
      RelativeLayout lampRl = ViewBindings.findChildViewById(rootView, id);
      if (lampRl == null) {
        break missingId;
      }

      id = R.id.lights_switch_iv;
      ImageView lightsSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (lightsSwitchIv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_2_iv;
      ImageView scColorPicker2Iv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPicker2Iv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_3_iv;
      ImageView scColorPicker3Iv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPicker3Iv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_4_iv;
      ImageView scColorPicker4Iv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPicker4Iv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_5_iv;
      ImageView scColorPicker5Iv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPicker5Iv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_6_iv;
      ImageView scColorPicker6Iv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPicker6Iv == null) {
        break missingId;
      }

      id = R.id.sc_color_picker_iv;
      ImageView scColorPickerIv = ViewBindings.findChildViewById(rootView, id);
      if (scColorPickerIv == null) {
        break missingId;
      }

      id = R.id.sc_first_cl;
      ConstraintLayout scFirstCl = ViewBindings.findChildViewById(rootView, id);
      if (scFirstCl == null) {
        break missingId;
      }

      id = R.id.sc_lights_iv;
      ScooterLightsView scLightsIv = ViewBindings.findChildViewById(rootView, id);
      if (scLightsIv == null) {
        break missingId;
      }

      id = R.id.sc_lights_setting_cl;
      ConstraintLayout scLightsSettingCl = ViewBindings.findChildViewById(rootView, id);
      if (scLightsSettingCl == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout fails here with ClassCastException and not with the missing-view message.
      return new FragmentLampEffectBinding((ConstraintLayout) rootView, currentModeTv,
          currentModeValTv, lampModeRl, lampRl, lightsSwitchIv, scColorPicker2Iv, scColorPicker3Iv,
          scColorPicker4Iv, scColorPicker5Iv, scColorPicker6Iv, scColorPickerIv, scFirstCl,
          scLightsIv, scLightsSettingCl);
    }
    // The numeric id is resolved to its package:type/entry name, so the message identifies the
    // exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
