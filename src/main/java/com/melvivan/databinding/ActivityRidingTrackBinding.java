/*
 * Wraps the activity_riding_track layout, whose root is a FrameLayout with no child views bound.
 * bind only checks the root for null and casts it, storing the same object as both rootView and
 * root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityRidingTrackBinding implements ViewBinding {
@NonNull
public final FrameLayout rootView;

@NonNull
public final FrameLayout root;

public ActivityRidingTrackBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRidingTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRidingTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated FrameLayout because attachToRoot is false; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_riding_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRidingTrackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      NullChecks2.fail("rootView");
      return null;
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    FrameLayout rootLayout = (FrameLayout) rootView;
    return new ActivityRidingTrackBinding(rootLayout, rootLayout);
  }
}
