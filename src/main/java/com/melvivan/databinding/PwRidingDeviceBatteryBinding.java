/*
 * Gives typed access to the battery-status views for riding devices, so callers can reach each
 * icon without calling findViewById again. inflate adds the layout's views directly into a
 * non-null parent and then passes that parent to bind, so the parent itself becomes the root. bind
 * looks up nine required children in a fixed order. It builds the binding only when all of them
 * exist; otherwise it reports the resource name of the first missing ID and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class PwRidingDeviceBatteryBinding implements ViewBinding {
  /**
   * Root handed to bind. When the binding comes from inflate, this is the caller's parent, not a
   * view the layout created.
   */
  public final View rootView;

  public final ImageView cadBatteryIcon;

  public final ImageView cadIcon;

  public final ImageView helmetBatteryIcon;

  public final ImageView helmetIcon;

  public final ImageView heartRateBatteryIcon;

  public final ImageView heartRateIcon;

  public final LinearLayout powerLayout;

  public final ImageView rockBatteryIcon;

  public final ImageView rockIcon;

  public PwRidingDeviceBatteryBinding(View rootView,
      ImageView cadBatteryIcon, ImageView cadIcon,
      ImageView helmetBatteryIcon, ImageView helmetIcon,
      ImageView heartRateBatteryIcon,
      ImageView heartRateIcon, LinearLayout powerLayout,
      ImageView rockBatteryIcon, ImageView rockIcon) {
    this.rootView = rootView;
    this.cadBatteryIcon = cadBatteryIcon;
    this.cadIcon = cadIcon;
    this.helmetBatteryIcon = helmetBatteryIcon;
    this.helmetIcon = helmetIcon;
    this.heartRateBatteryIcon = heartRateBatteryIcon;
    this.heartRateIcon = heartRateIcon;
    this.powerLayout = powerLayout;
    this.rockBatteryIcon = rockBatteryIcon;
    this.rockIcon = rockIcon;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A parent is required because the layout's views are inflated straight into it. A null parent
   * is reported and null is returned before any inflation.
   */
  public static PwRidingDeviceBatteryBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    // This overload attaches the inflated children to parent, which is why bind searches parent
    // rather than a returned view.
    inflater.inflate(R.layout.pw_riding_device_battery, parent);
    return bind(parent);
  }

  public static PwRidingDeviceBatteryBinding bind(View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the message names exactly the
    // view that was not found.
    int id;
    // Each failed lookup breaks out here. For example, if the cad battery icon exists but the cad
    // icon does not, id still holds riding_device_cad_iv, the report names that resource, and the
    // seven later lookups are skipped.
    missingId: {
      id = R.id.riding_device_cad_battery_iv;
      ImageView cadBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (cadBatteryIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_cad_iv;
      ImageView cadIcon = ViewBindings.findChildViewById(rootView, id);
      if (cadIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_helmet_battery_iv;
      ImageView helmetBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (helmetBatteryIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_helmet_iv;
      ImageView helmetIcon = ViewBindings.findChildViewById(rootView, id);
      if (helmetIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_hr_battery_iv;
      ImageView heartRateBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartRateBatteryIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_hr_iv;
      ImageView heartRateIcon = ViewBindings.findChildViewById(rootView, id);
      if (heartRateIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_pw_ll;
      LinearLayout powerLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerLayout == null) {
        break missingId;
      }

      id = R.id.riding_device_rock_battery_iv;
      ImageView rockBatteryIcon = ViewBindings.findChildViewById(rootView, id);
      if (rockBatteryIcon == null) {
        break missingId;
      }

      id = R.id.riding_device_rock_iv;
      ImageView rockIcon = ViewBindings.findChildViewById(rootView, id);
      if (rockIcon == null) {
        break missingId;
      }

      return new PwRidingDeviceBatteryBinding(rootView, cadBatteryIcon, cadIcon, helmetBatteryIcon,
          helmetIcon, heartRateBatteryIcon, heartRateIcon, powerLayout, rockBatteryIcon, rockIcon);
    }
    // Reached only after some lookup returned null. getResourceName turns the numeric id into its
    // full resource name for the message.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
