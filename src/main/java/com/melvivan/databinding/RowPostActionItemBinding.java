/*
 * Binds the action bar under a post: comment time, action icon, bottom layout, page indicator,
 * comment and like icons with their counts, and a split view. inflate puts the views directly into
 * a non-null parent and binds that parent as the root. bind looks up all nine children in the
 * declared order and returns a binding only when every lookup succeeds. Otherwise it reports the
 * resource name of the first missing ID and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.PageIndicatorView;

import unnamed.NullChecks2;

public final class RowPostActionItemBinding implements ViewBinding {
  /**
   * The root is the container that bind searched; after inflate, it is the caller's parent.
   */
  public final View rootView;

  public final TextView commentTimeText;

  public final ImageView actionIcon;

  public final ConstraintLayout bottomLayout;

  public final PageIndicatorView carouselIndicator;

  public final TextView commentCountText;

  public final ImageView commentIcon;

  public final TextView likeCountText;

  public final ImageView likeIcon;

  public final View splitView;

  public RowPostActionItemBinding(View rootView,
      TextView commentTimeText, ImageView actionIcon,
      ConstraintLayout bottomLayout,
      PageIndicatorView carouselIndicator,
      TextView commentCountText, ImageView commentIcon,
      TextView likeCountText, ImageView likeIcon,
      View splitView) {
    this.rootView = rootView;
    this.commentTimeText = commentTimeText;
    this.actionIcon = actionIcon;
    this.bottomLayout = bottomLayout;
    this.carouselIndicator = carouselIndicator;
    this.commentCountText = commentCountText;
    this.commentIcon = commentIcon;
    this.likeCountText = likeCountText;
    this.likeIcon = likeIcon;
    this.splitView = splitView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is reported and null is returned before inflation, since the layout needs a
   * container to receive its views.
   */
  public static RowPostActionItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    // Attaches the inflated views to parent immediately, so bind works on parent instead of a
    // separate root.
    inflater.inflate(R.layout.row_post_action_item, parent);
    return bind(parent);
  }

  public static RowPostActionItemBinding bind(View rootView) {
    // Updated before each lookup so that the message after a break names the exact failing view.
    int id;
    // Order matters for the report. For example, with both item_like_iv and item_split_view
    // missing, the like icon lookup fails first and is the only ID named.
    missingId: {
      id = R.id.cm_time_tv;
      TextView commentTimeText = ViewBindings.findChildViewById(rootView, id);
      if (commentTimeText == null) {
        break missingId;
      }

      id = R.id.item_action_iv;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.item_bottom_cl;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.item_carousel_indicator;
      PageIndicatorView carouselIndicator = ViewBindings.findChildViewById(rootView, id);
      if (carouselIndicator == null) {
        break missingId;
      }

      id = R.id.item_comment_count_tv;
      TextView commentCountText = ViewBindings.findChildViewById(rootView, id);
      if (commentCountText == null) {
        break missingId;
      }

      id = R.id.item_comment_iv;
      ImageView commentIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.item_like_count_tv;
      TextView likeCountText = ViewBindings.findChildViewById(rootView, id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.item_like_iv;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.item_split_view;
      // Typed as plain View, so a view of any class with this ID satisfies the lookup.
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      return new RowPostActionItemBinding(rootView, commentTimeText, actionIcon, bottomLayout,
          carouselIndicator, commentCountText, commentIcon, likeCountText, likeIcon, splitView);
    }
    // Only reached after a failed lookup; the resource name of id is appended to the fixed prefix,
    // and null is returned.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
