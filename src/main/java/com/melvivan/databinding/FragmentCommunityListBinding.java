/*
 * Binds the community list layout, a FrameLayout root holding a CommonExoSwipeRefreshLayout and an
 * empty-data TextView, into final fields. inflate creates the tree and hands the root to bind,
 * which checks both children by ID before building the object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CommonExoSwipeRefreshLayout;

import unnamed.NullChecks2;

public final class FragmentCommunityListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final CommonExoSwipeRefreshLayout listRefreshSrf;

  public final TextView emptyDataTv;

  public FragmentCommunityListBinding(FrameLayout rootView,
      CommonExoSwipeRefreshLayout listRefreshSrf, TextView emptyDataTv) {
    this.rootView = rootView;
    this.listRefreshSrf = listRefreshSrf;
    this.emptyDataTv = emptyDataTv;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCommunityListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCommunityListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_community_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommunityListBinding bind(View rootView) {
    int id;
    missingId: {
      // The field is listRefreshSrf, but the ID looked up is community_list_srf, so the layout
      // must keep that ID, not one matching the field name.
      id = R.id.community_list_srf;
      CommonExoSwipeRefreshLayout listRefreshSrf = ViewBindings.findChildViewById(rootView, id);
      if (listRefreshSrf == null) {
        break missingId;
      }

      id = R.id.empty_data_tv;
      TextView emptyDataTv = ViewBindings.findChildViewById(rootView, id);
      if (emptyDataTv == null) {
        break missingId;
      }

      // Both lookups have passed; the root is cast to FrameLayout, which throws ClassCastException
      // for any other root type.
      return new FragmentCommunityListBinding((FrameLayout) rootView, listRefreshSrf, emptyDataTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if the call above returns normally.
    return null;
  }
}
