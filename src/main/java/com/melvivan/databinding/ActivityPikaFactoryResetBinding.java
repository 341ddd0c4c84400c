/*
 * Binds the activity_pika_factory_reset layout, whose root is a ConstraintLayout, to three typed
 * children: the iv_dangerous ImageView and the tv_cancel and tv_reset TextViews. inflate creates
 * the tree and passes its root to bind, which looks the views up in that order and stops at the
 * first one missing. There is no title bar here and so no nested binding; the object only stores
 * the found references.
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

public final class ActivityPikaFactoryResetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDangerous;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvReset;

  public ActivityPikaFactoryResetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDangerous, @NonNull TextView tvCancel, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.ivDangerous = ivDangerous;
    this.tvCancel = tvCancel;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaFactoryResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaFactoryResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not parent, is returned; when attachToParent is
    // true it is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_factory_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaFactoryResetBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Lookup order decides which id is reported when several are missing: iv_dangerous is
      // checked first, then tv_cancel, then tv_reset.
      id = R.id.iv_dangerous;
      ImageView ivDangerous = ViewBindings.findChildViewById(rootView, id);
      if (ivDangerous == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // Reached only with all three views found; the cast needs the layout's root element to be a
      // ConstraintLayout.
      return new ActivityPikaFactoryResetBinding((ConstraintLayout) rootView, ivDangerous,
          tvCancel, tvReset);
    }
    // Turns the numeric id into its package:id/entry resource name so the reported message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
