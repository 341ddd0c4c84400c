/*
 * Binds the user header shown above a post: a delete icon, header layout, location, avatar, user
 * label, nickname and follow container. inflate inflates directly into a non-null parent and binds
 * that parent as the root. bind looks up the seven children in a fixed order and returns null,
 * after reporting the first missing ID's resource name, if any lookup fails.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class RowPostHeaderUserInfoBinding implements ViewBinding {
  /**
   * After inflate this is the parent that received the views, not a view created by the layout.
   */
  public final View rootView;

  public final ImageView deleteIcon;

  public final RelativeLayout headerLayout;

  public final TextView locationText;

  public final CircleImageView avatarImage;

  public final ImageView userLabelIcon;

  public final TextView nickNameText;

  public final FrameLayout followContainer;

  public RowPostHeaderUserInfoBinding(View rootView,
      ImageView deleteIcon, RelativeLayout headerLayout,
      TextView locationText, CircleImageView avatarImage,
      ImageView userLabelIcon, TextView nickNameText,
      FrameLayout followContainer) {
    this.rootView = rootView;
    this.deleteIcon = deleteIcon;
    this.headerLayout = headerLayout;
    this.locationText = locationText;
    this.avatarImage = avatarImage;
    this.userLabelIcon = userLabelIcon;
    this.nickNameText = nickNameText;
    this.followContainer = followContainer;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Requires a parent, because the views attach straight to it. A null parent is reported and null
   * is returned before inflation.
   */
  public static RowPostHeaderUserInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    // The views are added to parent here, so the following bind searches parent for every ID.
    inflater.inflate(R.layout.row_post_header_user_info, parent);
    return bind(parent);
  }

  public static RowPostHeaderUserInfoBinding bind(View rootView) {
    // Set before each lookup so that the ID left here when the block exits is the one that failed.
    int id;
    // The first null lookup leaves the block. For example, a missing avatar leaves id at
    // item_cm_user_avatar_iv, skipping the label, nickname and follow container lookups.
    missingId: {
      id = R.id.cm_del_iv;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.header_rl;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.item_cm_location_tv;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.item_cm_user_avatar_iv;
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.item_cm_user_label_iv;
      ImageView userLabelIcon = ViewBindings.findChildViewById(rootView, id);
      if (userLabelIcon == null) {
        break missingId;
      }

      id = R.id.item_cm_user_nick_tv;
      TextView nickNameText = ViewBindings.findChildViewById(rootView, id);
      if (nickNameText == null) {
        break missingId;
      }

      id = R.id.post_follow_container_fl;
      FrameLayout followContainer = ViewBindings.findChildViewById(rootView, id);
      if (followContainer == null) {
        break missingId;
      }

      return new RowPostHeaderUserInfoBinding(rootView, deleteIcon, headerLayout, locationText,
          avatarImage, userLabelIcon, nickNameText, followContainer);
    }
    // Turns the failing numeric id into its resource name for the message, then returns null.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
