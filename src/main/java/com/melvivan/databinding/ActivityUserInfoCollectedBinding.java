/*
 * Binds the activity_user_info_collected layout: a ConstraintLayout root with a RecyclerView, a
 * hint TextView and an included top bar. bind searches the three IDs in order. The top bar is
 * found as a plain View and then bound through LayoutCommTopBarBinding.bind, so that field holds a
 * nested binding rather than a view. A missing ID ends the search, and its resource name is
 * reported through NullChecks2.reportNull.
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

public final class ActivityUserInfoCollectedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvUserInfoCollected;

  /**
   * The top_bar view's own children are reached through this nested binding, not through fields
   * here.
   */
  @NonNull
  public final LayoutCommTopBarBinding topBar;

  @NonNull
  public final TextView tvHint;

  public ActivityUserInfoCollectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvUserInfoCollected, @NonNull LayoutCommTopBarBinding topBar,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.rvUserInfoCollected = rvUserInfoCollected;
    this.topBar = topBar;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_info_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoCollectedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      id = R.id.rv_user_info_collected;
      RecyclerView rvUserInfoCollected = ViewBindings.findChildViewById(rootView, id);
      if (rvUserInfoCollected == null) {
        break missingId;
      }

      id = R.id.top_bar;
      // Typed as View because only the nested binding needs the view's concrete type.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // This nested bind runs before tv_hint is checked. A layout that lacks tv_hint therefore
      // still has its top bar bound before the method reports the missing hint.
      LayoutCommTopBarBinding binding_topBar = LayoutCommTopBarBinding.bind(topBar);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws.
      return new ActivityUserInfoCollectedBinding((ConstraintLayout) rootView, rvUserInfoCollected,
          binding_topBar, tvHint);
    }
    // id holds whichever of the three IDs failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
