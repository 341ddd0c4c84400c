/*
 * Binds the activity_home layout, whose FrameLayout root is also exposed as contentFrame. inflate
 * creates the view and passes it to bind, which only checks that the root is non-null and then
 * stores the same object in both fields.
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

/**
 * A view binding for the {@code activity_home.xml} layout.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  public ActivityHomeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Checked before the cast, because casting null would not fail and would store null in both
    // fields.
    if (rootView == null) {
      NullChecks2.throwNullPointer("rootView");
      return null;
    }

    // A root of another type fails here with ClassCastException.
    FrameLayout contentFrame = (FrameLayout) rootView;

    return new ActivityHomeBinding((FrameLayout) rootView, contentFrame);
  }
}
