/*
 * Wraps the item_comment layout, rooted in a RelativeLayout, in references to eight children: a
 * divider View, three TextViews, two CommentTextViews, a CircleImageView and a LinearLayout.
 * Callers either inflate the layout through the two inflate methods or bind an existing tree. Both
 * routes end in bind, which resolves the eight ids in a fixed order and fails on the first one not
 * found. The holder keeps no state beyond these final references.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CommentTextView;

import unnamed.NullChecks2;

public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Because findChildViewById returns a generic type, a child whose real class differs from a
   * narrower field type fails with ClassCastException at the assignment, not with the missing-view
   * message; this field is typed as View, so it accepts any widget.
   */
  @NonNull
  public final View commentBottomSplitView;

  @NonNull
  public final TextView commentReplyTv;

  @NonNull
  public final CommentTextView itemCommentContentTv;

  @NonNull
  public final TextView itemCommentSpaceTv;

  @NonNull
  public final TextView itemCommentStateTv;

  @NonNull
  public final CircleImageView itemCommentUserAvatarIv;

  @NonNull
  public final CommentTextView itemCommentUserNickTv;

  @NonNull
  public final LinearLayout itemLl;

  /**
   * Takes the nine views in the same order that bind resolves them, root first; swapping two
   * arguments of the same type, such as two of the TextViews, would compile but wire the wrong
   * widgets.
   */
  public ItemCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull View commentBottomSplitView, @NonNull TextView commentReplyTv,
      @NonNull CommentTextView itemCommentContentTv, @NonNull TextView itemCommentSpaceTv,
      @NonNull TextView itemCommentStateTv, @NonNull CircleImageView itemCommentUserAvatarIv,
      @NonNull CommentTextView itemCommentUserNickTv, @NonNull LinearLayout itemLl) {
    this.rootView = rootView;
    this.commentBottomSplitView = commentBottomSplitView;
    this.commentReplyTv = commentReplyTv;
    this.itemCommentContentTv = itemCommentContentTv;
    this.itemCommentSpaceTv = itemCommentSpaceTv;
    this.itemCommentStateTv = itemCommentStateTv;
    this.itemCommentUserAvatarIv = itemCommentUserAvatarIv;
    this.itemCommentUserNickTv = itemCommentUserNickTv;
    this.itemLl = itemLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView because LayoutInflater.inflate with attach true
    // would return the parent rather than the new root, and bind needs the root itself; the parent
    // here only shapes the root's layout params.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The eight lookups run in declaration order. For example, if item_comment_state_tv and
    // item_ll are both missing, id holds item_comment_state_tv at the break, so only that one is
    // reported.
    missingId: {
      id = R.id.comment_bottom_split_view;
      View commentBottomSplitView = ViewBindings.findChildViewById(rootView, id);
      if (commentBottomSplitView == null) {
        break missingId;
      }

      id = R.id.comment_reply_tv;
      TextView commentReplyTv = ViewBindings.findChildViewById(rootView, id);
      if (commentReplyTv == null) {
        break missingId;
      }

      id = R.id.item_comment_content_tv;
      CommentTextView itemCommentContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentContentTv == null) {
        break missingId;
      }

      id = R.id.item_comment_space_tv;
      TextView itemCommentSpaceTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentSpaceTv == null) {
        break missingId;
      }

      id = R.id.item_comment_state_tv;
      TextView itemCommentStateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentStateTv == null) {
        break missingId;
      }

      id = R.id.item_comment_user_avatar_iv;
      CircleImageView itemCommentUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_comment_user_nick_tv;
      CommentTextView itemCommentUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommentUserNickTv == null) {
        break missingId;
      }

      id = R.id.item_ll;
      LinearLayout itemLl = ViewBindings.findChildViewById(rootView, id);
      if (itemLl == null) {
        break missingId;
      }

      return new ItemCommentBinding((RelativeLayout) rootView, commentBottomSplitView, commentReplyTv,
          itemCommentContentTv, itemCommentSpaceTv, itemCommentStateTv, itemCommentUserAvatarIv,
          itemCommentUserNickTv, itemLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
