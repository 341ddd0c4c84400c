/*
 * Wraps a layout made of a single TextView root with no child lookups. inflate creates it
 * detached, adds it to parent only when the flag is set, and hands it to bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowAwardTextDesBinding implements ViewBinding {
  public final TextView rootView;

  public RowAwardTextDesBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static RowAwardTextDesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAwardTextDesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_award_text_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null root is reported and null is returned. Any non-TextView root throws ClassCastException
   * at the cast.
   */
  public static RowAwardTextDesBinding bind(View rootView) {
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    return new RowAwardTextDesBinding((TextView) rootView);
  }
}
