/*
 * Binds the activity_incoming_call layout, whose only bound view is its LinearLayout root, so bind
 * wraps the tree without any child lookups.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityIncomingCallBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityIncomingCallBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIncomingCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_incoming_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIncomingCallBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null root is still checked and
    // reported under the name rootView before the cast.
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // The cast requires the layout's root to be a LinearLayout; any other type throws
    // ClassCastException here.
    return new ActivityIncomingCallBinding((LinearLayout) rootView);
  }
}
