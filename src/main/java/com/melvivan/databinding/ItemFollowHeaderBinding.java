/*
 * Inflates item_follow_header and binds a ConstraintLayout root holding a RecyclerView and a
 * TextView. Both inflate overloads route through bind, which looks the two children up in a fixed
 * order and builds the binding only when both are present. Otherwise the first absent id is
 * reported by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemFollowHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView itemRecommendRecyclerView;

  @NonNull
  public final TextView itemTv;

  public ItemFollowHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView itemRecommendRecyclerView, @NonNull TextView itemTv) {
    this.rootView = rootView;
    this.itemRecommendRecyclerView = itemRecommendRecyclerView;
    this.itemTv = itemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFollowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFollowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is inflated unattached and added
    // by hand, so parent may be null when attachToParent is false.
    View root = inflater.inflate(R.layout.item_follow_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFollowHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.item_recommend_recycler_view;
      // This lookup runs first, so a layout missing both views reports
      // item_recommend_recycler_view, not item_tv.
      RecyclerView itemRecommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemRecommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.item_tv;
      TextView itemTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout, because
      // bind does not check its class first.
      return new ItemFollowHeaderBinding((ConstraintLayout) rootView, itemRecommendRecyclerView,
          itemTv);
    }
    // getResourceName throws Resources.NotFoundException for an id these resources do not know,
    // instead of producing the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
