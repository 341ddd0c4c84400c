/*
 * Binds the activity_comment layout, referencing only its FrameLayout root. bind wraps that one
 * root, supplied by inflate or by the caller, and uses it for both rootView and rootAlias.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCommentBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout rootAlias;

  public ActivityCommentBinding(FrameLayout rootView, FrameLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCommentBinding bind(View rootView) {
    // Checked before casting because a null cast would succeed and produce a binding of nulls; a
    // root that is not a FrameLayout throws ClassCastException at the cast.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    return new ActivityCommentBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
