/*
 * Wraps the activity_device_light_setting layout in typed fields. inflate builds the view tree and
 * hands the root to bind, which looks up the single RecyclerView below the root and stores it with
 * the LinearLayout root. Callers reach the list through the field and get the top view from
 * getRoot.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityDeviceLightSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView actDeviceLightSettingRcv;

  public ActivityDeviceLightSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actDeviceLightSettingRcv) {
    this.rootView = rootView;
    this.actDeviceLightSettingRcv = actDeviceLightSettingRcv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. When attachToParent is true, parent must be non-null, because the
    // next step calls addView on it directly.
    View root = inflater.inflate(R.layout.activity_device_light_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLightSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_device_light_setting_rcv;
      // findChildViewById searches below rootView and returns null when nothing there carries the
      // id. A null result sends control past the labeled block.
      RecyclerView actDeviceLightSettingRcv = ViewBindings.findChildViewById(rootView, id);
      if (actDeviceLightSettingRcv == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top view is a LinearLayout.
      return new ActivityDeviceLightSettingBinding((LinearLayout) rootView,
          actDeviceLightSettingRcv);
    }
    // Example: with no act_device_light_setting_rcv in the layout, id still holds that resource,
    // so the message ends with a name of the form package:id/act_device_light_setting_rcv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
