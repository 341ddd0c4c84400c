/*
 * Binds the medal-unlock layout, whose root is a FrameLayout: inflate builds it, and bind collects
 * three text views, an image view and particleView, a plain View, into a new binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * 勋章解锁页面
 */
public final class ActivityAwardNotifyBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final TextView awardDesTv;

  public final ImageView awardIv;

  public final TextView awardNameTv;

  public final TextView awardViewTv;

  public final View particleView;

  public ActivityAwardNotifyBinding(FrameLayout rootView, TextView awardDesTv, ImageView awardIv,
      TextView awardNameTv, TextView awardViewTv, View particleView) {
    this.rootView = rootView;
    this.awardDesTv = awardDesTv;
    this.awardIv = awardIv;
    this.awardNameTv = awardNameTv;
    this.awardViewTv = awardViewTv;
    this.particleView = particleView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityAwardNotifyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAwardNotifyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is attached only after inflation and only when attachToParent is true, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_award_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAwardNotifyBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order, and the first one that returns null ends the block with id
      // still naming it.
      id = R.id.award_des_tv;
      TextView awardDesTv = ViewBindings.findChildViewById(rootView, id);
      if (awardDesTv == null) {
        break missingId;
      }

      id = R.id.award_iv;
      ImageView awardIv = ViewBindings.findChildViewById(rootView, id);
      if (awardIv == null) {
        break missingId;
      }

      id = R.id.award_name_tv;
      TextView awardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (awardNameTv == null) {
        break missingId;
      }

      id = R.id.award_view_tv;
      TextView awardViewTv = ViewBindings.findChildViewById(rootView, id);
      if (awardViewTv == null) {
        break missingId;
      }

      // particleView is typed as View, so any view class placed at that id satisfies the lookup.
      id = R.id.particle_view;
      View particleView = ViewBindings.findChildViewById(rootView, id);
      if (particleView == null) {
        break missingId;
      }

      // Reaching this line means all five lookups found a view; the root must be a FrameLayout for
      // the cast to succeed.
      return new ActivityAwardNotifyBinding((FrameLayout) rootView, awardDesTv, awardIv,
          awardNameTv, awardViewTv, particleView);
    }
    // The failure message carries the resource name of the id whose lookup returned null.
    NullChecks.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
