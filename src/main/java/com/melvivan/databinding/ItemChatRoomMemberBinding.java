/*
 * Wraps an inflated item_chat_room_member layout in typed references to its RelativeLayout root, a
 * CircleImageView and a TextView. Both inflate overloads create the view tree and pass it to bind.
 * bind looks up each child by id in a fixed order and builds the holder only when every lookup
 * succeeds; otherwise it reports the first id not found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class ItemChatRoomMemberBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView itemChatRoomMemberUserAvatarIv;

  @NonNull
  public final TextView itemChatRoomMemberUserNickTv;

  public ItemChatRoomMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView itemChatRoomMemberUserAvatarIv,
      @NonNull TextView itemChatRoomMemberUserNickTv) {
    this.rootView = rootView;
    this.itemChatRoomMemberUserAvatarIv = itemChatRoomMemberUserAvatarIv;
    this.itemChatRoomMemberUserNickTv = itemChatRoomMemberUserNickTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRoomMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRoomMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asks to attach, so the parent only
    // supplies layout params; the addView below does the attaching, which means a true flag with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.item_chat_room_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRoomMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_chat_room_member_user_avatar_iv;
      // The avatar is checked before the nick view, so when both are missing the avatar id is the
      // one reported.
      CircleImageView itemChatRoomMemberUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemChatRoomMemberUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_chat_room_member_user_nick_Tv;
      TextView itemChatRoomMemberUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (itemChatRoomMemberUserNickTv == null) {
        break missingId;
      }

      return new ItemChatRoomMemberBinding((RelativeLayout) rootView,
          itemChatRoomMemberUserAvatarIv, itemChatRoomMemberUserNickTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of whichever id was last assigned; the return
    // null after it runs only if this call returns.
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
