/*
 * Wraps the item_community_message layout in a holder for its RelativeLayout root and seven
 * children: a FrameLayout, an ImageView, three TextViews, a CircleImageView and a LinearLayout.
 * The inflate pair creates the tree, optionally adds it to a parent and passes it to bind. bind
 * resolves every child by id in declaration order and returns a holder only when none is missing;
 * otherwise it reports the first missing id.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class ItemCommunityMessageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout itemCommFollowFl;

  @NonNull
  public final ImageView itemCommImageIv;

  @NonNull
  public final TextView itemCommMsgTv;

  @NonNull
  public final TextView itemCommTimeTv;

  @NonNull
  public final CircleImageView itemCommUserAvatarIv;

  @NonNull
  public final TextView itemCommUserNickTv;

  /**
   * The id item_ll is also looked up by ItemCommentBinding, but lookups only search under the root
   * passed to bind, so the two layouts never pick up each other's views.
   */
  @NonNull
  public final LinearLayout itemLl;

  /**
   * Each view is stored by reference and never looked up again, so a later change to the tree,
   * such as removing a child, is not reflected in these fields.
   */
  public ItemCommunityMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout itemCommFollowFl, @NonNull ImageView itemCommImageIv,
      @NonNull TextView itemCommMsgTv, @NonNull TextView itemCommTimeTv,
      @NonNull CircleImageView itemCommUserAvatarIv, @NonNull TextView itemCommUserNickTv,
      @NonNull LinearLayout itemLl) {
    this.rootView = rootView;
    this.itemCommFollowFl = itemCommFollowFl;
    this.itemCommImageIv = itemCommImageIv;
    this.itemCommMsgTv = itemCommMsgTv;
    this.itemCommTimeTv = itemCommTimeTv;
    this.itemCommUserAvatarIv = itemCommUserAvatarIv;
    this.itemCommUserNickTv = itemCommUserNickTv;
    this.itemLl = itemLl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_community_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Seven lookups guard the constructor. For example, with a tree lacking only
    // item_comm_time_tv, the first three succeed, the fourth returns null, and the method exits
    // with id set to item_comm_time_tv.
    missingId: {
      id = R.id.item_comm_follow_fl;
      FrameLayout itemCommFollowFl = ViewBindings.findChildViewById(rootView, id);
      if (itemCommFollowFl == null) {
        break missingId;
      }

      id = R.id.item_comm_image_iv;
      ImageView itemCommImageIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommImageIv == null) {
        break missingId;
      }

      id = R.id.item_comm_msg_tv;
      TextView itemCommMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommMsgTv == null) {
        break missingId;
      }

      id = R.id.item_comm_time_tv;
      TextView itemCommTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommTimeTv == null) {
        break missingId;
      }

      id = R.id.item_comm_user_avatar_iv;
      CircleImageView itemCommUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_comm_user_nick_tv;
      TextView itemCommUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCommUserNickTv == null) {
        break missingId;
      }

      id = R.id.item_ll;
      LinearLayout itemLl = ViewBindings.findChildViewById(rootView, id);
      if (itemLl == null) {
        break missingId;
      }

      return new ItemCommunityMessageBinding((RelativeLayout) rootView, itemCommFollowFl,
          itemCommImageIv, itemCommMsgTv, itemCommTimeTv, itemCommUserAvatarIv, itemCommUserNickTv,
          itemLl);
    }
    // The fixed prefix is joined with the resource name and passed to NullChecks2; the final
    // return null runs only if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
