/*
 * Binds the activity_cm_publish layout, which exposes only its FrameLayout root. bind takes the
 * inflated or existing tree and records that one root object twice, as rootView and as rootAlias.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCmPublishBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout rootAlias;

  public ActivityCmPublishBinding(FrameLayout rootView, FrameLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityCmPublishBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCmPublishBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_cm_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCmPublishBinding bind(View rootView) {
    // This explicit null test matters because the cast below accepts null; without it a binding
    // holding two null fields would be returned. A non-FrameLayout root fails at the cast.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    return new ActivityCmPublishBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
