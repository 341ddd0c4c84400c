/*
 * Inflates item_emergency_layout and binds its LinearLayout root plus two TextViews looked up by
 * id. bind checks the account view before the name view, stops at the first missing one and
 * reports its resource name. The root is exposed twice, as rootView and as emergencyRoot.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemEmergencyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView emergencyAccountTv;

  @NonNull
  public final TextView emergencyNameTv;

  /**
   * Same object as rootView: bind takes it from the root rather than looking up a child.
   */
  @NonNull
  public final LinearLayout emergencyRoot;

  public ItemEmergencyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emergencyAccountTv, @NonNull TextView emergencyNameTv,
      @NonNull LinearLayout emergencyRoot) {
    this.rootView = rootView;
    this.emergencyAccountTv = emergencyAccountTv;
    this.emergencyNameTv = emergencyNameTv;
    this.emergencyRoot = emergencyRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmergencyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmergencyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The parent, if any, only supplies layout params, and the view is
    // added below only on request.
    View root = inflater.inflate(R.layout.item_emergency_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null here. The one-argument overload always passes null with false, so
      // it never gets this far.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmergencyLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.emergency_account_tv;
      TextView emergencyAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (emergencyAccountTv == null) {
        break missingId;
      }

      id = R.id.emergency_name_tv;
      TextView emergencyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (emergencyNameTv == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, so it can never trigger the missing-view
      // report.
      LinearLayout emergencyRoot = (LinearLayout) rootView;

      return new ItemEmergencyLayoutBinding((LinearLayout) rootView, emergencyAccountTv,
          emergencyNameTv, emergencyRoot);
    }
    // id here is the first lookup that failed. For example, it is emergency_name_tv if the account
    // view exists but the name view does not.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
