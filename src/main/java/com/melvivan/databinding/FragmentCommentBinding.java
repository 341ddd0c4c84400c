/*
 * Binds the comment screen layout into final fields: a RelativeLayout root holding an EditText, a
 * KeyboardRelativeLayout, a RecyclerView, a send TextView, two plain views and a
 * CustomSwipeRefreshLayout. inflate builds the tree and passes the root to bind. bind checks the
 * seven IDs in field order and builds the object only if all are present. Because overlayView and
 * topSplitView are typed as plain View, any view class carrying those IDs is accepted for them.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomSwipeRefreshLayout;
import com.melvivan.widget.KeyboardRelativeLayout;

import unnamed.NullChecks2;

public final class FragmentCommentBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final EditText commentEdt;

  public final KeyboardRelativeLayout commentEdtRl;

  public final RecyclerView commentRcv;

  public final TextView commentSendTv;

  public final View overlayView;

  public final CustomSwipeRefreshLayout refreshSrl;

  public final View topSplitView;

  public FragmentCommentBinding(RelativeLayout rootView, EditText commentEdt,
      KeyboardRelativeLayout commentEdtRl, RecyclerView commentRcv, TextView commentSendTv,
      View overlayView, CustomSwipeRefreshLayout refreshSrl, View topSplitView) {
    this.rootView = rootView;
    this.commentEdt = commentEdt;
    this.commentEdtRl = commentEdtRl;
    this.commentRcv = commentRcv;
    this.commentSendTv = commentSendTv;
    this.overlayView = overlayView;
    this.refreshSrl = refreshSrl;
    this.topSplitView = topSplitView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent only to build layout params; the add step runs separately, so bind
   * receives the inflated root rather than parent.
   */
  public static FragmentCommentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommentBinding bind(View rootView) {
    int id;
    // The first failed check wins: if both refresh_srl and top_split_view are missing, id stops at
    // refresh_srl and only that name is reported.
    missingId: {
      id = R.id.comment_edt;
      EditText commentEdt = ViewBindings.findChildViewById(rootView, id);
      if (commentEdt == null) {
        break missingId;
      }

      id = R.id.comment_edt_rl;
      KeyboardRelativeLayout commentEdtRl = ViewBindings.findChildViewById(rootView, id);
      if (commentEdtRl == null) {
        break missingId;
      }

      id = R.id.comment_rcv;
      RecyclerView commentRcv = ViewBindings.findChildViewById(rootView, id);
      if (commentRcv == null) {
        break missingId;
      }

      id = R.id.comment_send_tv;
      TextView commentSendTv = ViewBindings.findChildViewById(rootView, id);
      if (commentSendTv == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      // No narrower type is needed here, so this check fails only when no view with overlay_view
      // exists.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.refresh_srl;
      CustomSwipeRefreshLayout refreshSrl = ViewBindings.findChildViewById(rootView, id);
      if (refreshSrl == null) {
        break missingId;
      }

      id = R.id.top_split_view;
      View topSplitView = ViewBindings.findChildViewById(rootView, id);
      if (topSplitView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all seven lookups succeed.
      return new FragmentCommentBinding((RelativeLayout) rootView, commentEdt, commentEdtRl,
          commentRcv, commentSendTv, overlayView, refreshSrl, topSplitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
