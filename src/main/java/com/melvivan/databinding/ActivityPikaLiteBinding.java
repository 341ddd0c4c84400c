/*
 * Binds the activity_pika_lite layout, whose root FrameLayout is the only view it exposes. bind
 * does no id lookup at all: rootContainer is the root itself, so rootView and rootContainer hold
 * the same object.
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

public final class ActivityPikaLiteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout rootContainer;

  public ActivityPikaLiteBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootContainer) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaLiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaLiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pika_lite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaLiteBinding bind(@NonNull View rootView) {
    // Guards the argument itself; inflate never reaches this branch, since the view returned by
    // the inflater is passed straight through.
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // No child is searched for; a root that is not a FrameLayout fails here with
    // ClassCastException.
    FrameLayout rootContainer = (FrameLayout) rootView;

    return new ActivityPikaLiteBinding((FrameLayout) rootView, rootContainer);
  }
}
