/*
 * Binds a layout whose root is itself the CommonSwipeRefreshLayout, so there are no children to
 * look up. bind only checks the view for null and casts it, and both fields end up referring to
 * that one object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;
import com.melvivan.widget.CommonSwipeRefreshLayout;

import unnamed.NullChecks2;

public final class FragmentCmDetailBinding implements ViewBinding {
  public final CommonSwipeRefreshLayout rootView;

  public final CommonSwipeRefreshLayout fragCmDetailSwipeRefreshLayout;

  public FragmentCmDetailBinding(CommonSwipeRefreshLayout rootView,
      CommonSwipeRefreshLayout fragCmDetailSwipeRefreshLayout) {
    this.rootView = rootView;
    this.fragCmDetailSwipeRefreshLayout = fragCmDetailSwipeRefreshLayout;
  }

  @Override
  public CommonSwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static FragmentCmDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCmDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cm_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCmDetailBinding bind(View rootView) {
    // A null view is the only failure checked here; unlike the lookup-based bindings, there is no
    // resource name to report.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }

    // The same cast is done again for rootView below; a root of another type throws
    // ClassCastException here first.
    CommonSwipeRefreshLayout fragCmDetailSwipeRefreshLayout = (CommonSwipeRefreshLayout) rootView;

    return new FragmentCmDetailBinding((CommonSwipeRefreshLayout) rootView,
        fragCmDetailSwipeRefreshLayout);
  }
}
