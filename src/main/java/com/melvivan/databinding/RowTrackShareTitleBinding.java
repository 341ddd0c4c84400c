/*
 * Wraps the row_track_share_title layout, a single TextView, and exposes it both as root and as
 * shareTitle. inflate creates the view under an optional parent and adds it only when
 * attachToParent is true. bind rejects null and casts.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowTrackShareTitleBinding implements ViewBinding {
  public final TextView root;

  /**
   * The same object as root, since the layout has no child views to look up.
   */
  public final TextView shareTitle;

  public RowTrackShareTitleBinding(TextView root, TextView shareTitle) {
    this.root = root;
    this.shareTitle = shareTitle;
  }

  @Override
  public TextView getRoot() {
    return root;
  }

  public static RowTrackShareTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTrackShareTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_track_share_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTrackShareTitleBinding bind(View rootView) {
    if (rootView == null) {
      NullChecks2.reportNull("rootView");
      return null;
    }

    // A root that is not a TextView fails here with ClassCastException. The same cast is repeated
    // for the root argument.
    TextView view = (TextView) rootView;
    return new RowTrackShareTitleBinding((TextView) rootView, view);
  }
}
