/*
 * Binds the community user info layout: a RelativeLayout root with sixteen child views, made up of
 * ImageViews, TextViews, LinearLayouts, a CircleImageView, a nested RelativeLayout and a
 * FrameLayout. inflate builds the tree from layout_cmmunity_user_info without attaching and passes
 * the root to bind. bind resolves each child by ID in alphabetical order of the ID names. It
 * builds the binding only if all sixteen are found; otherwise the failure message names the first
 * ID that did not match.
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

public final class LayoutCmmunityUserInfoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cmLl;

  @NonNull
  public final ImageView cmOfficialFlagIv;

  @NonNull
  public final CircleImageView cmUserAvatarIv;

  @NonNull
  public final ImageView cmUserBrowseIv;

  @NonNull
  public final TextView cmUserBrowseNumTv;

  @NonNull
  public final TextView cmUserFansCountTv;

  @NonNull
  public final LinearLayout cmUserFansLl;

  @NonNull
  public final TextView cmUserFavoriteCountTv;

  @NonNull
  public final LinearLayout cmUserFavoriteLl;

  @NonNull
  public final TextView cmUserFollowCountTv;

  @NonNull
  public final LinearLayout cmUserFollowLl;

  @NonNull
  public final RelativeLayout cmUserHeaderRl;

  @NonNull
  public final ImageView cmUserLikeIv;

  @NonNull
  public final TextView cmUserLikeNumTv;

  @NonNull
  public final TextView cmUserNickTv;

  @NonNull
  public final FrameLayout followFl;

  /**
   * The parameters follow the same order as the lookups in bind. Many of them share a type, such
   * as TextView or LinearLayout, so swapping two would still compile. Any change here must keep
   * the argument order in bind aligned.
   */
  public LayoutCmmunityUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cmLl, @NonNull ImageView cmOfficialFlagIv,
      @NonNull CircleImageView cmUserAvatarIv, @NonNull ImageView cmUserBrowseIv,
      @NonNull TextView cmUserBrowseNumTv, @NonNull TextView cmUserFansCountTv,
      @NonNull LinearLayout cmUserFansLl, @NonNull TextView cmUserFavoriteCountTv,
      @NonNull LinearLayout cmUserFavoriteLl, @NonNull TextView cmUserFollowCountTv,
      @NonNull LinearLayout cmUserFollowLl, @NonNull RelativeLayout cmUserHeaderRl,
      @NonNull ImageView cmUserLikeIv, @NonNull TextView cmUserLikeNumTv,
      @NonNull TextView cmUserNickTv, @NonNull FrameLayout followFl) {
    this.rootView = rootView;
    this.cmLl = cmLl;
    this.cmOfficialFlagIv = cmOfficialFlagIv;
    this.cmUserAvatarIv = cmUserAvatarIv;
    this.cmUserBrowseIv = cmUserBrowseIv;
    this.cmUserBrowseNumTv = cmUserBrowseNumTv;
    this.cmUserFansCountTv = cmUserFansCountTv;
    this.cmUserFansLl = cmUserFansLl;
    this.cmUserFavoriteCountTv = cmUserFavoriteCountTv;
    this.cmUserFavoriteLl = cmUserFavoriteLl;
    this.cmUserFollowCountTv = cmUserFollowCountTv;
    this.cmUserFollowLl = cmUserFollowLl;
    this.cmUserHeaderRl = cmUserHeaderRl;
    this.cmUserLikeIv = cmUserLikeIv;
    this.cmUserLikeNumTv = cmUserLikeNumTv;
    this.cmUserNickTv = cmUserNickTv;
    this.followFl = followFl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCmmunityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCmmunityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root. With true, the inflater would
    // return the parent instead, and bind would search from that view and cast it to
    // RelativeLayout.
    View root = inflater.inflate(R.layout.layout_cmmunity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the RelativeLayout inflated from layout_cmmunity_user_info. findChildViewById
   * searches only its descendants, so the root's own ID is never matched.
   */
  @NonNull
  public static LayoutCmmunityUserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup follows one pattern: set id, search, break on null. For example, if the tree
    // has everything except cm_user_like_iv, the first twelve lookups pass. The thirteenth breaks
    // with id set to cm_user_like_iv, and the nick and follow lookups never run.
    missingId: {
      id = R.id.cm_ll;
      LinearLayout cmLl = ViewBindings.findChildViewById(rootView, id);
      if (cmLl == null) {
        break missingId;
      }

      id = R.id.cm_official_flag_iv;
      ImageView cmOfficialFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (cmOfficialFlagIv == null) {
        break missingId;
      }

      id = R.id.cm_user_avatar_iv;
      CircleImageView cmUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.cm_user_browse_iv;
      ImageView cmUserBrowseIv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserBrowseIv == null) {
        break missingId;
      }

      id = R.id.cm_user_browse_num_tv;
      TextView cmUserBrowseNumTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserBrowseNumTv == null) {
        break missingId;
      }

      id = R.id.cm_user_fans_count_tv;
      TextView cmUserFansCountTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFansCountTv == null) {
        break missingId;
      }

      id = R.id.cm_user_fans_ll;
      LinearLayout cmUserFansLl = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFansLl == null) {
        break missingId;
      }

      id = R.id.cm_user_favorite_count_tv;
      TextView cmUserFavoriteCountTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFavoriteCountTv == null) {
        break missingId;
      }

      id = R.id.cm_user_favorite_ll;
      LinearLayout cmUserFavoriteLl = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFavoriteLl == null) {
        break missingId;
      }

      id = R.id.cm_user_follow_count_tv;
      TextView cmUserFollowCountTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFollowCountTv == null) {
        break missingId;
      }

      id = R.id.cm_user_follow_ll;
      LinearLayout cmUserFollowLl = ViewBindings.findChildViewById(rootView, id);
      if (cmUserFollowLl == null) {
        break missingId;
      }

      id = R.id.cm_user_header_rl;
      RelativeLayout cmUserHeaderRl = ViewBindings.findChildViewById(rootView, id);
      if (cmUserHeaderRl == null) {
        break missingId;
      }

      id = R.id.cm_user_like_iv;
      ImageView cmUserLikeIv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserLikeIv == null) {
        break missingId;
      }

      id = R.id.cm_user_like_num_tv;
      TextView cmUserLikeNumTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserLikeNumTv == null) {
        break missingId;
      }

      id = R.id.cm_user_nick_tv;
      TextView cmUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (cmUserNickTv == null) {
        break missingId;
      }

      // follow_fl is the last ID checked, so its absence is reported only when all fifteen earlier
      // views are present.
      id = R.id.follow_fl;
      FrameLayout followFl = ViewBindings.findChildViewById(rootView, id);
      if (followFl == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all sixteen lookups succeed. A wrong-typed
      // root that also lacks a child therefore reports the missing ID, not a ClassCastException.
      return new LayoutCmmunityUserInfoBinding((RelativeLayout) rootView, cmLl, cmOfficialFlagIv,
          cmUserAvatarIv, cmUserBrowseIv, cmUserBrowseNumTv, cmUserFansCountTv, cmUserFansLl,
          cmUserFavoriteCountTv, cmUserFavoriteLl, cmUserFollowCountTv, cmUserFollowLl,
          cmUserHeaderRl, cmUserLikeIv, cmUserLikeNumTv, cmUserNickTv, followFl);
    }
    // The name comes from the root's Resources in package:id/entry form. For example, it ends in
    // id/follow_fl when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
