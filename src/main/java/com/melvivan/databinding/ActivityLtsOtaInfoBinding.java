/*
 * Binds the activity_lts_ota_info layout: a ConstraintLayout root holding one ImageView and three
 * TextViews. inflate creates the tree and passes it to bind. bind looks up the four children by ID
 * in a fixed order and constructs the binding only when all are present, exposing each one as a
 * final field.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityLtsOtaInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView actLtsOtaInfoIv;

  @NonNull
  public final TextView actLtsOtaInfoTv;

  @NonNull
  public final TextView actLtsOtaStartTv;

  @NonNull
  public final TextView elnetroLtsHardwareVersionTv;

  public ActivityLtsOtaInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView actLtsOtaInfoIv, @NonNull TextView actLtsOtaInfoTv,
      @NonNull TextView actLtsOtaStartTv, @NonNull TextView elnetroLtsHardwareVersionTv) {
    this.rootView = rootView;
    this.actLtsOtaInfoIv = actLtsOtaInfoIv;
    this.actLtsOtaInfoTv = actLtsOtaInfoTv;
    this.actLtsOtaStartTv = actLtsOtaStartTv;
    this.elnetroLtsHardwareVersionTv = elnetroLtsHardwareVersionTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLtsOtaInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLtsOtaInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach is false so the inflater returns the inflated
    // root instead of the parent.
    View root = inflater.inflate(R.layout.activity_lts_ota_info, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLtsOtaInfoBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the searched ID, so the report names the
    // first missing view among act_lts_ota_info_iv, act_lts_ota_info_tv, act_lts_ota_start_tv and
    // elnetro_lts_hardware_version_tv.
    missingId: {
      id = R.id.act_lts_ota_info_iv;
      ImageView actLtsOtaInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaInfoIv == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_info_tv;
      TextView actLtsOtaInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaInfoTv == null) {
        break missingId;
      }

      // The same ID name is also looked up in the activity_lts_ota binding; each bind searches
      // only beneath the root it was given, so the two never share a view.
      id = R.id.act_lts_ota_start_tv;
      TextView actLtsOtaStartTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaStartTv == null) {
        break missingId;
      }

      id = R.id.elnetro_lts_hardware_version_tv;
      TextView elnetroLtsHardwareVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (elnetroLtsHardwareVersionTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new ActivityLtsOtaInfoBinding((ConstraintLayout) rootView, actLtsOtaInfoIv,
          actLtsOtaInfoTv, actLtsOtaStartTv, elnetroLtsHardwareVersionTv);
    }
    // Converts the int ID into its resource name for the message; bind returns null only if
    // reportNull returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
