/*
 * Binds the activity_lts21 layout, whose bound FrameLayout is the root itself. bind therefore does
 * no child lookups and fills both fields from the same view.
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

public final class ActivityLts21Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  public ActivityLts21Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLts21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLts21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_lts21, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLts21Binding bind(@NonNull View rootView) {
    // @NonNull is not checked at run time, so a null root is tested here and reported as rootView
    // before the casts.
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // No search is needed: the named FrameLayout is the root, so frameLayout and rootView refer to
    // the same object.
    FrameLayout frameLayout = (FrameLayout) rootView;

    return new ActivityLts21Binding((FrameLayout) rootView, frameLayout);
  }
}
