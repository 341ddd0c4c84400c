/*
 * Binds item_community_fans, a ConstraintLayout root with two TextViews and a CircleImageView,
 * into a typed holder. bind resolves the three ids in order and constructs the holder only if all
 * of them resolve. The inflate methods only create the tree and optionally attach it.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class ItemCommunityFansBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCmCancelShieldTv;

  @NonNull
  public final TextView itemCmFadUserNickTv;

  @NonNull
  public final CircleImageView itemCmFagUserAvatarIv;

  public ItemCommunityFansBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCmCancelShieldTv, @NonNull TextView itemCmFadUserNickTv,
      @NonNull CircleImageView itemCmFagUserAvatarIv) {
    this.rootView = rootView;
    this.itemCmCancelShieldTv = itemCmCancelShieldTv;
    this.itemCmFadUserNickTv = itemCmFadUserNickTv;
    this.itemCmFagUserAvatarIv = itemCmFagUserAvatarIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommunityFansBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent, so its layout_ attributes are not turned into layout params,
    // since inflation had no container to create them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommunityFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_community_fans, parent, false);
    // Attaching happens before bind, so if a child is missing and bind fails, the root has already
    // been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommunityFansBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.item_cm_cancel_shield_tv;
      TextView itemCmCancelShieldTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCmCancelShieldTv == null) {
        break missingId;
      }

      id = R.id.item_cm_fad_user_nick_tv;
      TextView itemCmFadUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (itemCmFadUserNickTv == null) {
        break missingId;
      }

      id = R.id.item_cm_fag_user_avatar_iv;
      CircleImageView itemCmFagUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemCmFagUserAvatarIv == null) {
        break missingId;
      }

      // All three lookups have returned non-null by this point; the cast requires a
      // ConstraintLayout root.
      return new ItemCommunityFansBinding((ConstraintLayout) rootView, itemCmCancelShieldTv,
          itemCmFadUserNickTv, itemCmFagUserAvatarIv);
    }
    // getResourceName turns the int id into its full resource name for the message, and it is
    // called only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
