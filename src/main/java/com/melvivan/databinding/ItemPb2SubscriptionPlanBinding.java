/*
 * Binds the item_pb2_subscription_plan layout: a ConstraintLayout root with an ImageView and four
 * TextViews. inflate creates the tree, optionally attaches it to a parent, and hands the root to
 * bind. bind resolves the five ids one after another, keeping the last id tried in a local so the
 * failure message can name it. The resulting holder exposes every view as a public final field.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemPb2SubscriptionPlanBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPlanCheck;

  @NonNull
  public final TextView tvPlanDesc;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  @NonNull
  public final TextView tvPlanSubPrice;

  public ItemPb2SubscriptionPlanBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPlanCheck, @NonNull TextView tvPlanDesc, @NonNull TextView tvPlanName,
      @NonNull TextView tvPlanPrice, @NonNull TextView tvPlanSubPrice) {
    this.rootView = rootView;
    this.ivPlanCheck = ivPlanCheck;
    this.tvPlanDesc = tvPlanDesc;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
    this.tvPlanSubPrice = tvPlanSubPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPb2SubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent, so the root's layout_* attributes have no container
    // to resolve against and the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPb2SubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pb2_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPb2SubscriptionPlanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_plan_check;
      // Each lookup searches all descendants of rootView. It returns null if none of them has the
      // id, and also if rootView is not a ViewGroup; in that case the first id tried,
      // iv_plan_check, is the one named.
      ImageView ivPlanCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivPlanCheck == null) {
        break missingId;
      }

      id = R.id.tv_plan_desc;
      TextView tvPlanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDesc == null) {
        break missingId;
      }

      id = R.id.tv_plan_name;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tv_plan_price;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      id = R.id.tv_plan_sub_price;
      TextView tvPlanSubPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanSubPrice == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast still throws ClassCastException if
      // rootView is a different layout type, even though every id was found.
      return new ItemPb2SubscriptionPlanBinding((ConstraintLayout) rootView, ivPlanCheck,
          tvPlanDesc, tvPlanName, tvPlanPrice, tvPlanSubPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
