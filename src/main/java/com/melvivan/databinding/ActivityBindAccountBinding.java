/*
 * Binds the account-binding page layout rooted in a ConstraintLayout: inflate builds the view
 * tree, and bind looks up seven children, two FrameLayouts and five TextViews, then stores them
 * with the root. bind is the only place that checks the views exist; the public constructor takes
 * its references as given.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * 绑定账号页面
 */
public final class ActivityBindAccountBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView actBindAcTv;

  public final FrameLayout actBindCurrAcFl;

  public final FrameLayout actCurrAcFl;

  public final TextView actCurrAcTv;

  public final TextView currAccountNicknameTv;

  public final TextView currAccountTv;

  public final TextView currBindAccountTv;

  public ActivityBindAccountBinding(ConstraintLayout rootView, TextView actBindAcTv,
      FrameLayout actBindCurrAcFl, FrameLayout actCurrAcFl, TextView actCurrAcTv,
      TextView currAccountNicknameTv, TextView currAccountTv, TextView currBindAccountTv) {
    this.rootView = rootView;
    this.actBindAcTv = actBindAcTv;
    this.actBindCurrAcFl = actBindCurrAcFl;
    this.actCurrAcFl = actCurrAcFl;
    this.actCurrAcTv = actCurrAcTv;
    this.currAccountNicknameTv = currAccountNicknameTv;
    this.currAccountTv = currAccountTv;
    this.currBindAccountTv = currBindAccountTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBindAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBindAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself rather than parent, which
    // bind needs; parent supplies layout parameters and, when attachToParent is true, receives the
    // root and must not be null.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBindAccountBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The seven lookups run in field order, and id is overwritten before each, so after a break
      // it names the first view that was not found.
      id = R.id.act_bind_ac_tv;
      TextView actBindAcTv = ViewBindings.findChildViewById(rootView, id);
      if (actBindAcTv == null) {
        break missingId;
      }

      id = R.id.act_bind_curr_ac_fl;
      FrameLayout actBindCurrAcFl = ViewBindings.findChildViewById(rootView, id);
      if (actBindCurrAcFl == null) {
        break missingId;
      }

      id = R.id.act_curr_ac_fl;
      FrameLayout actCurrAcFl = ViewBindings.findChildViewById(rootView, id);
      if (actCurrAcFl == null) {
        break missingId;
      }

      id = R.id.act_curr_ac_tv;
      TextView actCurrAcTv = ViewBindings.findChildViewById(rootView, id);
      if (actCurrAcTv == null) {
        break missingId;
      }

      id = R.id.curr_account_nickname_tv;
      TextView currAccountNicknameTv = ViewBindings.findChildViewById(rootView, id);
      if (currAccountNicknameTv == null) {
        break missingId;
      }

      id = R.id.curr_account_tv;
      TextView currAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (currAccountTv == null) {
        break missingId;
      }

      id = R.id.curr_bind_account_tv;
      TextView currBindAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (currBindAccountTv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast fails if the layout's root is not a
      // ConstraintLayout.
      return new ActivityBindAccountBinding((ConstraintLayout) rootView, actBindAcTv,
          actBindCurrAcFl, actCurrAcFl, actCurrAcTv, currAccountNicknameTv, currAccountTv,
          currBindAccountTv);
    }
    // getResourceName turns the failed numeric id into its full resource name for the message
    // handed to NullChecks.throwNpe.
    NullChecks.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
