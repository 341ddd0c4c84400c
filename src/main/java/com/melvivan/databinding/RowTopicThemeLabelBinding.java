/*
 * Wraps the row_topic_theme_label layout, whose only view is a TextView root. inflate creates it
 * under an optional parent and adds it only when attachToParent is true. bind checks for null and
 * casts the view.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowTopicThemeLabelBinding implements ViewBinding {
  public final TextView root;

  public RowTopicThemeLabelBinding(TextView root) {
    this.root = root;
  }

  @Override
  public TextView getRoot() {
    return root;
  }

  public static RowTopicThemeLabelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTopicThemeLabelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies layout params only. A true attachToParent with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.row_topic_theme_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTopicThemeLabelBinding bind(View rootView) {
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // No child lookup is needed. A root that is not a TextView fails here with ClassCastException.
    return new RowTopicThemeLabelBinding((TextView) rootView);
  }
}
