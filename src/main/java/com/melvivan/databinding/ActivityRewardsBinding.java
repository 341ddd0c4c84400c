/*
 * Gives typed access to the views of the activity_rewards layout: a text view, a RecyclerView and
 * a FrameLayout under a LinearLayout root. inflate hands the new root to bind, which looks up the
 * three views by ID in turn and reports the first missing one through NullChecks2.fail.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityRewardsBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final FrameLayout contentFl;

@NonNull
public final TextView noMedalTv;

@NonNull
public final RecyclerView rewardRv;

/**
 * Parameter order is noMedalTv, rewardRv, contentFl, unlike the field order; bind passes its
 * arguments in this order.
 */
public ActivityRewardsBinding(@NonNull LinearLayout rootView, @NonNull TextView noMedalTv,
      @NonNull RecyclerView rewardRv, @NonNull FrameLayout contentFl) {
    this.rootView = rootView;
    this.contentFl = contentFl;
    this.noMedalTv = noMedalTv;
    this.rewardRv = rewardRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the inflated layout; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.act_no_medal_tv;
      TextView noMedalTv = ViewBindings.findChildViewById(rootView, id);
      if (noMedalTv == null) {
        break missingId;
      }

      id = R.id.act_reward_rv;
      // Typed as RecyclerView, so the view under act_reward_rv must be one, or the assignment
      // throws ClassCastException.
      RecyclerView rewardRv = ViewBindings.findChildViewById(rootView, id);
      if (rewardRv == null) {
        break missingId;
      }

      id = R.id.content_fl;
      FrameLayout contentFl = ViewBindings.findChildViewById(rootView, id);
      if (contentFl == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all three lookups succeed.
      return new ActivityRewardsBinding((LinearLayout) rootView, noMedalTv, rewardRv, contentFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
