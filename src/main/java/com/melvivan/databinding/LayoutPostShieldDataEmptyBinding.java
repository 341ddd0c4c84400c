/*
 * Binds a layout rooted at a RelativeLayout with one ImageView and one TextView beneath it.
 * inflate creates the root detached, adds it to parent only when asked, and hands it to bind. bind
 * finds both children by id and reports the first missing one by resource name. containerLayout is
 * not a separate view but the root itself under a second name.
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

public final class LayoutPostShieldDataEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final ImageView postShieldDataEmptyIv;

  @NonNull
  public final TextView postShieldDataEmptyTv;

  public LayoutPostShieldDataEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout containerLayout, @NonNull ImageView postShieldDataEmptyIv,
      @NonNull TextView postShieldDataEmptyTv) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.postShieldDataEmptyIv = postShieldDataEmptyIv;
    this.postShieldDataEmptyTv = postShieldDataEmptyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostShieldDataEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostShieldDataEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the addView below as the only attach step. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_post_shield_data_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostShieldDataEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails here with
      // ClassCastException before any child is searched. containerLayout and rootView refer to the
      // same view.
      RelativeLayout containerLayout = (RelativeLayout) rootView;

      id = R.id.post_shield_data_empty_iv;
      ImageView postShieldDataEmptyIv = ViewBindings.findChildViewById(rootView, id);
      if (postShieldDataEmptyIv == null) {
        break missingId;
      }

      id = R.id.post_shield_data_empty_tv;
      TextView postShieldDataEmptyTv = ViewBindings.findChildViewById(rootView, id);
      if (postShieldDataEmptyTv == null) {
        break missingId;
      }

      return new LayoutPostShieldDataEmptyBinding((RelativeLayout) rootView, containerLayout,
          postShieldDataEmptyIv, postShieldDataEmptyTv);
    }
    // id holds whichever lookup failed: the image id is checked first and the text id second.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
