/*
 * Binds the community action bar, whose views are merged straight into a parent supplied by the
 * caller instead of sitting under a root of their own. Its only inflate method requires that
 * parent, inflates into it, and then binds against the parent, so the binding's root is the parent
 * itself. bind looks up eight views by ID, from the avatar image to the indicator line. It fails
 * with the resource name of the first one it does not find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class LayoutCommunityActionBarBinding implements ViewBinding {
  /**
   * Holds the parent the layout was merged into, or whatever view was passed to bind. It is typed
   * as plain View because no single root of a known class exists.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final CircleImageView actionBarAvatarIv;

  @NonNull
  public final TextView actionBarCmFeaturedTv;

  @NonNull
  public final TextView actionBarCmFollowTv;

  @NonNull
  public final TextView actionBarCmRecentTv;

  @NonNull
  public final ImageView actionBarMessageIv;

  @NonNull
  public final LinearLayout actionBarNavigationLl;

  @NonNull
  public final FrameLayout avatarContainerFl;

  @NonNull
  public final View fragCmIndicatorLine;

  /**
   * The arguments arrive from bind by position. The three TextView parameters sit next to each
   * other, so their order must match the call there.
   */
  public LayoutCommunityActionBarBinding(@NonNull View rootView,
      @NonNull CircleImageView actionBarAvatarIv, @NonNull TextView actionBarCmFeaturedTv,
      @NonNull TextView actionBarCmFollowTv, @NonNull TextView actionBarCmRecentTv,
      @NonNull ImageView actionBarMessageIv, @NonNull LinearLayout actionBarNavigationLl,
      @NonNull FrameLayout avatarContainerFl, @NonNull View fragCmIndicatorLine) {
    this.rootView = rootView;
    this.actionBarAvatarIv = actionBarAvatarIv;
    this.actionBarCmFeaturedTv = actionBarCmFeaturedTv;
    this.actionBarCmFollowTv = actionBarCmFollowTv;
    this.actionBarCmRecentTv = actionBarCmRecentTv;
    this.actionBarMessageIv = actionBarMessageIv;
    this.actionBarNavigationLl = actionBarNavigationLl;
    this.avatarContainerFl = avatarContainerFl;
    this.fragCmIndicatorLine = fragCmIndicatorLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent or with an attach flag, because merged content cannot
   * stand by itself and is always attached on inflation.
   */
  @NonNull
  public static LayoutCommunityActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported through NullChecks2.fail under the name parent before inflation is
    // tried.
    if (parent == null) {
      NullChecks2.fail("parent");
      return null;
    }
    // This layout is a <merge> root, so it is inflated straight into the parent.
    inflater.inflate(R.layout.layout_community_action_bar, parent);
    // The parent, not the inflater's return value, is bound. If the parent already holds a view
    // with one of these IDs, a lookup can return that view instead of the newly merged one.
    return bind(parent);
  }

  /**
   * No cast is applied to rootView, so any view is accepted as the root as long as its descendants
   * contain all eight IDs. A root that is not a ViewGroup has no descendants, so the first lookup
   * fails and the avatar ID is reported.
   */
  @NonNull
  public static LayoutCommunityActionBarBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id on that view's ID. For example, if only frag_cm_indicator_line is
    // absent, seven lookups pass and the eighth breaks out naming it.
    missingId: {
      id = R.id.action_bar_avatar_iv;
      CircleImageView actionBarAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (actionBarAvatarIv == null) {
        break missingId;
      }

      id = R.id.action_bar_cm_featured_tv;
      TextView actionBarCmFeaturedTv = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCmFeaturedTv == null) {
        break missingId;
      }

      id = R.id.action_bar_cm_follow_tv;
      TextView actionBarCmFollowTv = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCmFollowTv == null) {
        break missingId;
      }

      id = R.id.action_bar_cm_recent_tv;
      TextView actionBarCmRecentTv = ViewBindings.findChildViewById(rootView, id);
      if (actionBarCmRecentTv == null) {
        break missingId;
      }

      id = R.id.action_bar_message_iv;
      ImageView actionBarMessageIv = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMessageIv == null) {
        break missingId;
      }

      id = R.id.action_bar_navigation_ll;
      LinearLayout actionBarNavigationLl = ViewBindings.findChildViewById(rootView, id);
      if (actionBarNavigationLl == null) {
        break missingId;
      }

      id = R.id.avatar_container_fl;
      FrameLayout avatarContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainerFl == null) {
        break missingId;
      }

      id = R.id.frag_cm_indicator_line;
      View fragCmIndicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (fragCmIndicatorLine == null) {
        break missingId;
      }

      // rootView is passed through unchanged, so getRoot returns the very view that bind received.
      return new LayoutCommunityActionBarBinding(rootView, actionBarAvatarIv, actionBarCmFeaturedTv,
          actionBarCmFollowTv, actionBarCmRecentTv, actionBarMessageIv, actionBarNavigationLl,
          avatarContainerFl, fragCmIndicatorLine);
    }
    // getResourceName gives the package:id/entry form. For example, the message ends in
    // id/frag_cm_indicator_line when the indicator line is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
