/*
 * Gives typed access to the activity_riding_display layout: a LinearLayout root with one
 * FrameLayout child. inflate passes the new root to bind, which finds that child by ID and, if it
 * is absent, reports its resource name through NullChecks2.fail.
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

public final class ActivityRidingDisplayBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final FrameLayout displayContainer;

public ActivityRidingDisplayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout displayContainer) {
    this.rootView = rootView;
    this.displayContainer = displayContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRidingDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRidingDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated layout itself; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_riding_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRidingDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches the views below rootView, not rootView itself, so this ID must
      // belong to a descendant.
      id = R.id.act_riding_display_container;
      FrameLayout displayContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayContainer == null) {
        break missingId;
      }

      // The cast to LinearLayout comes only after the lookup succeeds.
      return new ActivityRidingDisplayBinding((LinearLayout) rootView, displayContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
