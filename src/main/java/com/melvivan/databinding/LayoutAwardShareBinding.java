/*
 * Inflates or binds the award share layout and keeps direct references to its seven child views
 * and its ConstraintLayout root. Callers either use one of the inflate methods, which build the
 * view tree from the layout resource and pass its root to bind, or call bind on a tree they
 * already have. bind looks up each child by resource ID in a fixed order and builds the binding
 * only when every lookup succeeds. The first ID that is not found is turned into its resource name
 * and reported through NullChecks2.fail.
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
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class LayoutAwardShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout awardShareContainer;

  @NonNull
  public final TextView awardShareDateTv;

  @NonNull
  public final ImageView awardShareIv;

  @NonNull
  public final CircleImageView awardShareUserAvatarIv;

  @NonNull
  public final TextView awardShareUserNameTv;

  @NonNull
  public final TextView awardTitleTv;

  @NonNull
  public final ImageView logoIv;

  /**
   * Stores the views exactly as given. bind passes views that were all found under the one root it
   * received.
   */
  public LayoutAwardShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout awardShareContainer, @NonNull TextView awardShareDateTv,
      @NonNull ImageView awardShareIv, @NonNull CircleImageView awardShareUserAvatarIv,
      @NonNull TextView awardShareUserNameTv, @NonNull TextView awardTitleTv,
      @NonNull ImageView logoIv) {
    this.rootView = rootView;
    this.awardShareContainer = awardShareContainer;
    this.awardShareDateTv = awardShareDateTv;
    this.awardShareIv = awardShareIv;
    this.awardShareUserAvatarIv = awardShareUserAvatarIv;
    this.awardShareUserNameTv = awardShareUserNameTv;
    this.awardTitleTv = awardTitleTv;
    this.logoIv = logoIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is created detached and without layout params from any
   * parent.
   */
  @NonNull
  public static LayoutAwardShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAwardShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. A given parent only supplies layout params for the
    // root. This keeps the inflated root, not the parent, as the view returned here and handed to
    // bind, and addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.layout_award_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a ConstraintLayout inflated from layout_award_share, because the final
   * cast throws ClassCastException for any other type. ViewBindings.findChildViewById searches
   * only the root's descendants.
   */
  @NonNull
  public static LayoutAwardShareBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block. Each lookup that returns null breaks out while id still holds the
    // ID that failed, so the code after the block reports the first missing view in lookup order.
    missingId: {
      id = R.id.award_share_container;
      ConstraintLayout awardShareContainer = ViewBindings.findChildViewById(rootView, id);
      if (awardShareContainer == null) {
        break missingId;
      }

      id = R.id.award_share_date_tv;
      TextView awardShareDateTv = ViewBindings.findChildViewById(rootView, id);
      if (awardShareDateTv == null) {
        break missingId;
      }

      id = R.id.award_share_iv;
      ImageView awardShareIv = ViewBindings.findChildViewById(rootView, id);
      if (awardShareIv == null) {
        break missingId;
      }

      id = R.id.award_share_user_avatar_iv;
      CircleImageView awardShareUserAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (awardShareUserAvatarIv == null) {
        break missingId;
      }

      id = R.id.award_share_user_name_tv;
      TextView awardShareUserNameTv = ViewBindings.findChildViewById(rootView, id);
      if (awardShareUserNameTv == null) {
        break missingId;
      }

      id = R.id.award_title_tv;
      TextView awardTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (awardTitleTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      return new LayoutAwardShareBinding((ConstraintLayout) rootView, awardShareContainer,
          awardShareDateTv, awardShareIv, awardShareUserAvatarIv, awardShareUserNameTv,
          awardTitleTv, logoIv);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing
    // award_share_iv gives a message ending in id/award_share_iv after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
