/*
 * Binds the device info layout, a ConstraintLayout root with one RecyclerView, into final fields.
 * Callers either use inflate, which builds the tree without attaching it and then calls bind, or
 * call bind directly on a view they already hold. Either way, the RecyclerView must carry the ID
 * frag_comm_info_rv.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentCommDeviceInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView fragCommInfoRv;

  public FragmentCommDeviceInfoBinding(ConstraintLayout rootView, RecyclerView fragCommInfoRv) {
    this.rootView = rootView;
    this.fragCommInfoRv = fragCommInfoRv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentCommDeviceInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, parent may be null; in that case nothing is added, and no layout
   * params are built for the root.
   */
  public static FragmentCommDeviceInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comm_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommDeviceInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.frag_comm_info_rv;
      RecyclerView fragCommInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (fragCommInfoRv == null) {
        break missingId;
      }

      return new FragmentCommDeviceInfoBinding((ConstraintLayout) rootView, fragCommInfoRv);
    }
    // Reached only after the lookup failed, so the name here is always that of frag_comm_info_rv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
