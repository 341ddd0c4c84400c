/*
 * Binds the activity_detail layout, which exposes only its FrameLayout root. bind receives the
 * root from inflate or from the caller and stores the same object as rootView and as rootAlias.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityDetailBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout rootAlias;

  public ActivityDetailBinding(FrameLayout rootView, FrameLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDetailBinding bind(View rootView) {
    // The null test precedes the cast because casting null would succeed and leave both fields
    // null; a root that is not a FrameLayout fails at the cast.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    return new ActivityDetailBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
