/*
 * Wraps the activity_track_share layout, whose root FrameLayout is exposed both as the root and as
 * container. bind looks up no children, so it fails only for a null root or a root that is not a
 * FrameLayout.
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

public final class ActivityTrackShareBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  public ActivityTrackShareBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_track_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackShareBinding bind(@NonNull View rootView) {
    // A null root is reported by its parameter name, and no binding is built.
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // The root view is also the container.
    FrameLayout container = (FrameLayout) rootView;
    // Both fields refer to the same object, so anything added through container is added to the
    // root.
    return new ActivityTrackShareBinding(container, container);
  }
}
