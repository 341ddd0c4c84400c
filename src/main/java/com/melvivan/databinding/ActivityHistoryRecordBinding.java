/*
 * Binds the activity_history_record layout. bind finds the FrameLayout
 * act_history_record_container below the root and stores it with the LinearLayout root. inflate
 * builds the views from the layout and forwards the root to bind, so both paths share its
 * missing-view check.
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

public final class ActivityHistoryRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout actHistoryRecordContainer;

  public ActivityHistoryRecordBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actHistoryRecordContainer) {
    this.rootView = rootView;
    this.actHistoryRecordContainer = actHistoryRecordContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent lends its layout params during inflation. It must be non-null when attachToParent is
    // true, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_history_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_history_record_container;
      // A null result means no descendant carries this id, and control then leaves the labeled
      // block.
      FrameLayout actHistoryRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (actHistoryRecordContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the top view is a LinearLayout.
      return new ActivityHistoryRecordBinding((LinearLayout) rootView, actHistoryRecordContainer);
    }
    // Example: a layout without the container leaves id at act_history_record_container, and
    // getResourceName turns it into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
