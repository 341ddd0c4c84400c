/*
 * Binds fragment_join_team_verify_new, a RelativeLayout root holding an EnterTextView and a label
 * TextView. The inflate overloads inflate the layout without attaching, add it to the parent only
 * on request, and pass it to bind. bind looks up both children and reports the first absent one.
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
import com.melvivan.widget.EnterTextView;

import unnamed.NullChecks2;

public final class FragmentJoinTeamVerifyNewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EnterTextView enterView;

  @NonNull
  public final TextView joinTeamLabel1Tv;

  public FragmentJoinTeamVerifyNewBinding(@NonNull RelativeLayout rootView,
      @NonNull EnterTextView enterView, @NonNull TextView joinTeamLabel1Tv) {
    this.rootView = rootView;
    this.enterView = enterView;
    this.joinTeamLabel1Tv = joinTeamLabel1Tv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinTeamVerifyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinTeamVerifyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent drives addView below, not the inflater, so a true flag needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_join_team_verify_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinTeamVerifyNewBinding bind(@NonNull View rootView) {
    int id;
    // enter_view is searched first. If it is absent, id stays R.id.enter_view and
    // join_team_label1_tv is never looked up; if only the label is absent, id ends as
    // R.id.join_team_label1_tv.
    missingId: {
      id = R.id.enter_view;
      // The generic result is assigned to the custom EnterTextView type, so a view of another
      // class under this id fails with ClassCastException here.
      EnterTextView enterView = ViewBindings.findChildViewById(rootView, id);
      if (enterView == null) {
        break missingId;
      }

      id = R.id.join_team_label1_tv;
      TextView joinTeamLabel1Tv = ViewBindings.findChildViewById(rootView, id);
      if (joinTeamLabel1Tv == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root that is not a RelativeLayout fails here
      // with ClassCastException rather than with the missing-view message.
      return new FragmentJoinTeamVerifyNewBinding((RelativeLayout) rootView, enterView,
          joinTeamLabel1Tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
