/*
 * Inflates or wraps the item_recommend layout and binds its LinearLayout root with four
 * descendants: a frame layout, a plain View, a circle image view and a text view. bind resolves
 * them once by id and either returns the holder or reports the first id that is missing.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class ItemRecommendBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout itemFollowFl;

  @NonNull
  public final View itemSpace;

  @NonNull
  public final CircleImageView itemUserAvatarIv;

  @NonNull
  public final TextView itemUserNickTv;

  public ItemRecommendBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout itemFollowFl,
      @NonNull View itemSpace, @NonNull CircleImageView itemUserAvatarIv,
      @NonNull TextView itemUserNickTv) {
    this.rootView = rootView;
    this.itemFollowFl = itemFollowFl;
    this.itemSpace = itemSpace;
    this.itemUserAvatarIv = itemUserAvatarIv;
    this.itemUserNickTv = itemUserNickTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root itself; the optional addView
    // below then places it in parent, which must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendBinding bind(@NonNull View rootView) {
    int id;
    // A miss at any lookup jumps past the return with id still set to that lookup's id; with
    // item_follow_fl found and item_space absent, id is R.id.item_space.
    missingId: {
      id = R.id.item_follow_fl;
      FrameLayout itemFollowFl = ViewBindings.findChildViewById(rootView, id);
      if (itemFollowFl == null) {
        break missingId;
      }

      id = R.id.item_space;
      // Declared as View, so a widget of any type with id item_space satisfies this lookup.
      View itemSpace = ViewBindings.findChildViewById(rootView, id);
      if (itemSpace == null) {
        break missingId;
      }

      id = R.id.item_user_avatar_iv;
      CircleImageView itemUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_user_nick_tv;
      TextView itemUserNickTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserNickTv == null) {
        break missingId;
      }

      return new ItemRecommendBinding((LinearLayout) rootView, itemFollowFl, itemSpace,
          itemUserAvatarIv, itemUserNickTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
