/*
 * Binds the activity_emergency layout. bind finds one FrameLayout, act_emergency_content_fl, below
 * the root and stores it with the root, which must be a LinearLayout. inflate creates the views
 * from the layout and delegates to bind, and getRoot hands back the stored root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityEmergencyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout actEmergencyContentFl;

  public ActivityEmergencyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actEmergencyContentFl) {
    this.rootView = rootView;
    this.actEmergencyContentFl = actEmergencyContentFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params only. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_emergency_content_fl;
      // The search covers the root's descendants. A null result skips the constructor and goes to
      // the error path.
      FrameLayout actEmergencyContentFl = ViewBindings.findChildViewById(rootView, id);
      if (actEmergencyContentFl == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the layout's top view is not a LinearLayout.
      return new ActivityEmergencyBinding((LinearLayout) rootView, actEmergencyContentFl);
    }
    // getResourceName turns the integer id into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
