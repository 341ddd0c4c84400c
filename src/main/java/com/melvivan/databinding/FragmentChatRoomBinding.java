/*
 * Wraps the chat room layout so a fragment can reach its thirteen named child views through final
 * fields instead of repeated lookups. Callers either use one of the two inflate methods, which
 * both end in bind, or call bind on a view they inflated themselves. bind looks up every child by
 * resource ID in a fixed order and builds the object only when all are found. The first ID that is
 * absent is reported by its resource name. Once built, the fields never change.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.TeamTalkLayout;

import unnamed.NullChecks2;

public final class FragmentChatRoomBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to RelativeLayout; getRoot returns it so
   * callers need no cast of their own.
   */
  public final RelativeLayout rootView;

  public final LinearLayout fragTeamChatRoomNobodyTalkLl;

  public final ImageView fragTeamChatRoomTalkIv;

  public final TextView fragTeamChatRoomTalkMemberCountTv;

  public final RelativeLayout fragTeamChatRoomTalkMemberRl;

  public final RecyclerView fragTeamChatRoomTalkMemberRv;

  public final RelativeLayout fragTeamChatRoomTalkRl;

  public final CircleImageView fragTeamChatRoomTalkUserIv;

  public final TextView fragTeamChatRoomTalkUserLevelTv;

  public final TextView fragTeamChatRoomTalkUserNickTv;

  public final TeamTalkLayout fragTeamChatRoomTtl;

  public final ImageView fragTeamInviteMemberIv;

  public final ImageView fragTeamMemberNextIv;

  public final ImageView fragTeamMemberPreIv;

  /**
   * Stores each reference as given without checking it; bind is the path that checks that none of
   * them is null.
   */
  public FragmentChatRoomBinding(RelativeLayout rootView,
      LinearLayout fragTeamChatRoomNobodyTalkLl, ImageView fragTeamChatRoomTalkIv,
      TextView fragTeamChatRoomTalkMemberCountTv, RelativeLayout fragTeamChatRoomTalkMemberRl,
      RecyclerView fragTeamChatRoomTalkMemberRv, RelativeLayout fragTeamChatRoomTalkRl,
      CircleImageView fragTeamChatRoomTalkUserIv, TextView fragTeamChatRoomTalkUserLevelTv,
      TextView fragTeamChatRoomTalkUserNickTv, TeamTalkLayout fragTeamChatRoomTtl,
      ImageView fragTeamInviteMemberIv, ImageView fragTeamMemberNextIv,
      ImageView fragTeamMemberPreIv) {
    this.rootView = rootView;
    this.fragTeamChatRoomNobodyTalkLl = fragTeamChatRoomNobodyTalkLl;
    this.fragTeamChatRoomTalkIv = fragTeamChatRoomTalkIv;
    this.fragTeamChatRoomTalkMemberCountTv = fragTeamChatRoomTalkMemberCountTv;
    this.fragTeamChatRoomTalkMemberRl = fragTeamChatRoomTalkMemberRl;
    this.fragTeamChatRoomTalkMemberRv = fragTeamChatRoomTalkMemberRv;
    this.fragTeamChatRoomTalkRl = fragTeamChatRoomTalkRl;
    this.fragTeamChatRoomTalkUserIv = fragTeamChatRoomTalkUserIv;
    this.fragTeamChatRoomTalkUserLevelTv = fragTeamChatRoomTalkUserLevelTv;
    this.fragTeamChatRoomTalkUserNickTv = fragTeamChatRoomTalkUserNickTv;
    this.fragTeamChatRoomTtl = fragTeamChatRoomTtl;
    this.fragTeamInviteMemberIv = fragTeamInviteMemberIv;
    this.fragTeamMemberNextIv = fragTeamMemberNextIv;
    this.fragTeamMemberPreIv = fragTeamMemberPreIv;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflater has no container to build the root's layout
   * params from; the caller adds the returned root to a container itself.
   */
  public static FragmentChatRoomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  public static FragmentChatRoomBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // while leaving the adding to the step below. With true here the inflater would return parent
    // instead of the inflated root, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_chat_room, parent, false);
    if (attachToParent) {
      // The add happens before bind, so if a view is missing the root is already inside parent
      // when the failure is reported.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentChatRoomBinding bind(View rootView) {
    // This is set before each lookup, so when a lookup fails it still holds the ID that was not
    // found, and the exit path reads it.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor call. The checks run
    // in field order, so when several views are missing only the first is named: for example,
    // frag_team_chat_room_talk_iv is named when both it and frag_team_member_pre_iv are absent.
    missingId: {
      id = R.id.frag_team_chat_room_nobody_talk_ll;
      LinearLayout fragTeamChatRoomNobodyTalkLl = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomNobodyTalkLl == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_iv;
      ImageView fragTeamChatRoomTalkIv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkIv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_member_count_tv;
      TextView fragTeamChatRoomTalkMemberCountTv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkMemberCountTv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_member_rl;
      RelativeLayout fragTeamChatRoomTalkMemberRl = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkMemberRl == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_member_rv;
      RecyclerView fragTeamChatRoomTalkMemberRv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkMemberRv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_rl;
      RelativeLayout fragTeamChatRoomTalkRl = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkRl == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_user_iv;
      CircleImageView fragTeamChatRoomTalkUserIv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkUserIv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_user_level_tv;
      TextView fragTeamChatRoomTalkUserLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkUserLevelTv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_talk_user_nick_tv;
      TextView fragTeamChatRoomTalkUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTalkUserNickTv == null) {
        break missingId;
      }

      id = R.id.frag_team_chat_room_ttl;
      TeamTalkLayout fragTeamChatRoomTtl = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamChatRoomTtl == null) {
        break missingId;
      }

      id = R.id.frag_team_invite_member_iv;
      ImageView fragTeamInviteMemberIv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamInviteMemberIv == null) {
        break missingId;
      }

      id = R.id.frag_team_member_next_iv;
      ImageView fragTeamMemberNextIv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamMemberNextIv == null) {
        break missingId;
      }

      id = R.id.frag_team_member_pre_iv;
      ImageView fragTeamMemberPreIv = ViewBindings.findChildViewById(rootView, id);
      if (fragTeamMemberPreIv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, and this
      // happens only after every child was already found.
      return new FragmentChatRoomBinding((RelativeLayout) rootView, fragTeamChatRoomNobodyTalkLl,
          fragTeamChatRoomTalkIv, fragTeamChatRoomTalkMemberCountTv, fragTeamChatRoomTalkMemberRl,
          fragTeamChatRoomTalkMemberRv, fragTeamChatRoomTalkRl, fragTeamChatRoomTalkUserIv,
          fragTeamChatRoomTalkUserLevelTv, fragTeamChatRoomTalkUserNickTv, fragTeamChatRoomTtl,
          fragTeamInviteMemberIv, fragTeamMemberNextIv, fragTeamMemberPreIv);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if the call above returns instead of ending the method with an exception.
    return null;
  }
}
