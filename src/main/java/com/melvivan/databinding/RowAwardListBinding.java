/*
 * Wraps a layout whose root is a RecyclerView and has no other bound children. inflate creates the
 * view detached and attaches it only when asked; bind then just casts the root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowAwardListBinding implements ViewBinding {
  public final RecyclerView rootView;

  public RowAwardListBinding(RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static RowAwardListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAwardListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_award_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root is reported and yields null instead of a binding. A non-null root that is not a
   * RecyclerView fails at the cast.
   */
  public static RowAwardListBinding bind(View rootView) {
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    return new RowAwardListBinding((RecyclerView) rootView);
  }
}
