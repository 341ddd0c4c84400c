/*
 * Binds the comment preview under a post: a container, two comment views and a "more comments"
 * text. inflate adds the layout's views directly to a non-null parent and binds that parent. bind
 * resolves the four children in order and returns null after reporting the first one that is
 * missing.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CommentTextView;

import unnamed.NullChecks2;

public final class RowPostBottomCommentBinding implements ViewBinding {
  /**
   * Root searched by bind; after inflate, it is the caller-supplied parent.
   */
  public final View rootView;

  public final LinearLayout commentContainer;

  public final CommentTextView firstComment;

  public final TextView moreCommentText;

  public final CommentTextView secondComment;

  public RowPostBottomCommentBinding(View rootView,
      LinearLayout commentContainer,
      CommentTextView firstComment,
      TextView moreCommentText,
      CommentTextView secondComment) {
    this.rootView = rootView;
    this.commentContainer = commentContainer;
    this.firstComment = firstComment;
    this.moreCommentText = moreCommentText;
    this.secondComment = secondComment;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns null after reporting if parent is null. Otherwise the views are inflated into parent,
   * which then serves as the binding's root.
   */
  public static RowPostBottomCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    inflater.inflate(R.layout.row_post_bottom_comment, parent);
    return bind(parent);
  }

  public static RowPostBottomCommentBinding bind(View rootView) {
    int id;
    // If the container is found but item_first_comment_tv is missing, id still holds that ID and
    // the block exits, so the two remaining lookups never run.
    missingId: {
      id = R.id.comment_container_ll;
      LinearLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.item_first_comment_tv;
      CommentTextView firstComment = ViewBindings.findChildViewById(rootView, id);
      if (firstComment == null) {
        break missingId;
      }

      id = R.id.item_more_comment_tv;
      TextView moreCommentText = ViewBindings.findChildViewById(rootView, id);
      if (moreCommentText == null) {
        break missingId;
      }

      id = R.id.item_second_comment_tv;
      CommentTextView secondComment = ViewBindings.findChildViewById(rootView, id);
      if (secondComment == null) {
        break missingId;
      }

      return new RowPostBottomCommentBinding(rootView, commentContainer, firstComment,
          moreCommentText, secondComment);
    }
    // Builds the report from the full resource name of the failing ID and gives back null instead
    // of a binding.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
