/*
 * Binds the activity_join_team_verify layout, a LinearLayout root with one FrameLayout container
 * child. inflate builds the tree and bind looks the child up by ID before constructing the
 * binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityJoinTeamVerifyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout joinTeamContainerFl;

  public ActivityJoinTeamVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout joinTeamContainerFl) {
    this.rootView = rootView;
    this.joinTeamContainerFl = joinTeamContainerFl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinTeamVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinTeamVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the inflater returns the new root and not the parent; attaching
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_join_team_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinTeamVerifyBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, join_team_container_fl is the only ID that can reach the error path.
    missingId: {
      id = R.id.join_team_container_fl;
      FrameLayout joinTeamContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (joinTeamContainerFl == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new ActivityJoinTeamVerifyBinding((LinearLayout) rootView, joinTeamContainerFl);
    }
    // The int ID is mapped back to its resource name, so the reported message names the missing
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
