/*
 * Wraps a layout whose only view is a TextView root, which is exposed both as the root and as
 * rowBlankTv. inflate creates it detached, attaches it on request, and passes it to bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowBpLayoutBinding implements ViewBinding {
  public final TextView rootView;

  public final TextView rowBlankTv;

  public RowBpLayoutBinding(TextView rootView, TextView rowBlankTv) {
    this.rootView = rootView;
    this.rowBlankTv = rowBlankTv;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static RowBpLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowBpLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_bp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowBpLayoutBinding bind(View rootView) {
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // rowBlankTv is the root itself, so both fields point to the same TextView and a change made
    // through either shows on one widget.
    TextView rowBlankTv = (TextView) rootView;

    return new RowBpLayoutBinding((TextView) rootView, rowBlankTv);
  }
}
