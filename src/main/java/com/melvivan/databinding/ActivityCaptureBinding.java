/*
 * Binds the activity_capture layout, whose FrameLayout root is the only view it references. bind
 * passes the same root object as both rootView and rootAlias, so the two fields of a bound
 * instance refer to one view.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCaptureBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout rootAlias;

  public ActivityCaptureBinding(FrameLayout rootView, FrameLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityCaptureBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCaptureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCaptureBinding bind(View rootView) {
    // The null check comes before the cast, because casting null succeeds and would yield a
    // binding with null fields; a non-null root that is not a FrameLayout fails at the cast
    // instead.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    return new ActivityCaptureBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
