/*
 * Binds the item_team_num row, a RelativeLayout root holding a background ImageView and a number
 * TextView. inflate creates the tree and passes it to bind, which finds both children by ID before
 * building the binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemTeamNumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView itemNumBackIv;

  @NonNull
  public final TextView itemNumTv;

  public ItemTeamNumBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemNumBackIv,
      @NonNull TextView itemNumTv) {
    this.rootView = rootView;
    this.itemNumBackIv = itemNumBackIv;
    this.itemNumTv = itemNumTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTeamNumBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the row is inflated detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTeamNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, adding to parent happens
    // below, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.item_team_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTeamNumBinding bind(@NonNull View rootView) {
    int id;
    // The image is looked up first. If it is missing, id still names item_num_back_iv and
    // item_num_tv is never searched.
    missingId: {
      id = R.id.item_num_back_iv;
      ImageView itemNumBackIv = ViewBindings.findChildViewById(rootView, id);
      if (itemNumBackIv == null) {
        break missingId;
      }

      id = R.id.item_num_tv;
      TextView itemNumTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNumTv == null) {
        break missingId;
      }

      // The layout's root must be a RelativeLayout for this cast to succeed.
      return new ItemTeamNumBinding((RelativeLayout) rootView, itemNumBackIv, itemNumTv);
    }
    // Reports the failing ID by resource name. The null return is reached only if the helper
    // returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
