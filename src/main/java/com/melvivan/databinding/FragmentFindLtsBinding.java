/*
 * Binds the find screen layout, a ConstraintLayout root with three TextViews and an ImageView.
 * inflate builds R.layout.fragment_find_lts and passes it to bind, which looks the four ids up in
 * order. bind builds the binding when all four are present and otherwise reports the first missing
 * id through NullChecks2.fail.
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

public final class FragmentFindLtsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView countdownTv;

  @NonNull
  public final TextView findTv;

  @NonNull
  public final ImageView findIv;

  @NonNull
  public final TextView findLtsTv;

  /**
   * Keeps the views exactly as passed; the field names differ from the layout ids, so the mapping
   * between them exists only in bind.
   */
  public FragmentFindLtsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countdownTv,
      @NonNull TextView findTv, @NonNull ImageView findIv, @NonNull TextView findLtsTv) {
    this.rootView = rootView;
    this.countdownTv = countdownTv;
    this.findTv = findTv;
    this.findIv = findIv;
    this.findLtsTv = findLtsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFindLtsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since addView is called on it
   * without a check.
   */
  public static FragmentFindLtsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_lts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFindLtsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id holds the id of the lookup in progress, so a break reports that view; for example, a
    // layout missing only frag_find_lts_iv stops at the third check and names that id.
    missingId: {
      id = R.id.frag_find_lts_countdown_tv;
      TextView countdownTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTv == null) {
        break missingId;
      }

      id = R.id.frag_find_lts_find_tv;
      TextView findTv = ViewBindings.findChildViewById(rootView, id);
      if (findTv == null) {
        break missingId;
      }

      id = R.id.frag_find_lts_iv;
      ImageView findIv = ViewBindings.findChildViewById(rootView, id);
      if (findIv == null) {
        break missingId;
      }

      id = R.id.frag_find_lts_tv;
      TextView findLtsTv = ViewBindings.findChildViewById(rootView, id);
      if (findLtsTv == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if bind is given a tree with a
      // different root type.
      return new FragmentFindLtsBinding((ConstraintLayout) rootView, countdownTv, findTv, findIv,
          findLtsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if NullChecks2.fail returns, and then callers receive null.
    return null;
  }
}
