/*
 * Binds a RecyclerView and a CustomSwipeRefreshLayout from the common_refresh_layout layout.
 * inflate places the layout's views straight into the supplied parent and binds that parent, so
 * the binding's root is the caller's container, stored as a plain View. A missing child is
 * reported by resource name through NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomSwipeRefreshLayout;

import unnamed.NullChecks2;

public final class CommonRefreshLayoutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * This is a plain RecyclerView, whereas CommonExoRefreshLayoutBinding binds a
   * DynamicExoRecyclerView under the same comm_refresh_recycler_view id.
   */
  @NonNull
  public final RecyclerView commRefreshRecyclerView;

  @NonNull
  public final CustomSwipeRefreshLayout commRefreshSfr;

  public CommonRefreshLayoutBinding(@NonNull View rootView,
      @NonNull RecyclerView commRefreshRecyclerView,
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
  public static CommonRefreshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null argument at run time, so this branch handles null by
    // passing "parent" to NullChecks2.throwNpe.
    if (parent != null) {
      // This call attaches the inflated views to parent, so parent is the view bind searches.
      inflater.inflate(R.layout.common_refresh_layout, parent);
      return bind(parent);
    }
    NullChecks2.throwNpe("parent");
    return null;
  }

  @NonNull
  public static CommonRefreshLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The recycler view is checked before the refresh layout, so when both are absent, only the
    // recycler view's id is reported.
    missingId: {
      id = R.id.comm_refresh_recycler_view;
      RecyclerView commRefreshRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (commRefreshRecyclerView == null) {
        break missingId;
      }

      id = R.id.comm_refresh_sfr;
      CustomSwipeRefreshLayout commRefreshSfr = ViewBindings.findChildViewById(rootView, id);
      if (commRefreshSfr == null) {
        break missingId;
      }

      return new CommonRefreshLayoutBinding(rootView, commRefreshRecyclerView, commRefreshSfr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
