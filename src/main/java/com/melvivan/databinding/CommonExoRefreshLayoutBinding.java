/*
 * Binds a DynamicExoRecyclerView and a CustomSwipeRefreshLayout from the common_exo_refresh_layout
 * layout. inflate adds the layout's views directly into the given parent and then binds the parent
 * itself. rootView is therefore that parent, kept as a plain View with no cast. bind needs both
 * children and reports the first missing one by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.module.community.view.DynamicExoRecyclerView;
import com.melvivan.widget.CustomSwipeRefreshLayout;

import unnamed.NullChecks2;

public final class CommonExoRefreshLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final DynamicExoRecyclerView commRefreshRecyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout commRefreshSfr;

  public CommonExoRefreshLayoutBinding(@NonNull View rootView,
      @NonNull DynamicExoRecyclerView commRefreshRecyclerView,
      @NonNull CustomSwipeRefreshLayout commRefreshSfr) {
    this.rootView = rootView;
    this.commRefreshRecyclerView = commRefreshRecyclerView;
    this.commRefreshSfr = commRefreshSfr;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonExoRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so null is checked here and reported as "parent"
    // through NullChecks2.throwNpe.
    if (parent != null) {
      // The two-argument inflate attaches the inflated views to parent, which is why bind searches
      // from parent and not from a separate root.
      inflater.inflate(R.layout.common_exo_refresh_layout, parent);
      return bind(parent);
    }
    NullChecks2.throwNpe("parent");
    return null;
  }

  @NonNull
  public static CommonExoRefreshLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Both children must be present. If the recycler view is missing, the message names
    // comm_refresh_recycler_view and the refresh layout is never looked up.
    missingId: {
      id = R.id.comm_refresh_recycler_view;
      DynamicExoRecyclerView commRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.comm_refresh_sfr;
      CustomSwipeRefreshLayout commRefreshSfr = ViewBindings.findChildViewById(rootView, id);
      if (commRefreshSfr == null) {
        break missingId;
      }

      return new CommonExoRefreshLayoutBinding(rootView, commRefreshRecyclerView, commRefreshSfr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
