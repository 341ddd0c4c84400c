/*
 * Holds direct references to the views of the account-management layout: inflate builds the view
 * tree, and bind looks up each required child by id and wraps the views in a new binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * 账号管理
 */
public final class ActivityAcccountManagerBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final RelativeLayout cancelAccountRl;

  public final ImageView meArrowIv;

  public ActivityAcccountManagerBinding(LinearLayout rootView,
      RelativeLayout cancelAccountRl, ImageView meArrowIv) {
    this.rootView = rootView;
    this.cancelAccountRl = cancelAccountRl;
    this.meArrowIv = meArrowIv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAcccountManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAcccountManagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated without attaching so that bind runs on the layout's own root; the
    // root is added to parent only when requested, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_acccount_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAcccountManagerBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Ids are checked in order and id always holds the one being looked up, so on a miss the
      // labeled block exits with that id, and its resource name goes into the message passed to
      // NullChecks.throwNpe.
      id = R.id.cancel_account_rl;
      RelativeLayout cancelAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountRl == null) {
        break missingId;
      }

      id = R.id.me_arrow_iv;
      ImageView meArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (meArrowIv == null) {
        break missingId;
      }

      return new ActivityAcccountManagerBinding((LinearLayout) rootView, cancelAccountRl,
          meArrowIv);
    }
    NullChecks.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
