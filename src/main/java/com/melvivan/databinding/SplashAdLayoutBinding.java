/*
 * Binds the splash_ad_layout views to typed fields: an ad image, a countdown label and a
 * learn-more label inside a FrameLayout root. inflate creates the root under an optional parent
 * without attaching it, adds it when attachToParent is true, then calls bind. bind checks the
 * three ids in the order ad image, countdown, learn more. It either returns the binding or reports
 * the first missing id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvivan.R;

import unnamed.NullChecks2;

public final class SplashAdLayoutBinding implements ViewBinding {
  public final FrameLayout root;

  public final SimpleDraweeView adSdv;

  public final TextView countdownTimeTv;

  public final TextView learnMoreTv;

  public SplashAdLayoutBinding(FrameLayout root, SimpleDraweeView adSdv,
      TextView countdownTimeTv, TextView learnMoreTv) {
    this.root = root;
    this.adSdv = adSdv;
    this.countdownTimeTv = countdownTimeTv;
    this.learnMoreTv = learnMoreTv;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static SplashAdLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SplashAdLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies its LayoutParams to the root and leaves the
    // adding to the next step.
    View root = inflater.inflate(R.layout.splash_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashAdLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ad_sdv;
      SimpleDraweeView adSdv = ViewBindings.findChildViewById(rootView, id);
      if (adSdv == null) {
        break missingId;
      }

      id = R.id.countdown_time_tv;
      TextView countdownTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimeTv == null) {
        break missingId;
      }

      id = R.id.learn_more_tv;
      TextView learnMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTv == null) {
        break missingId;
      }

      // The FrameLayout cast happens only once all three children are found.
      return new SplashAdLayoutBinding((FrameLayout) rootView, adSdv, countdownTimeTv, learnMoreTv
      );
    }
    // For example, if ad_sdv and countdown_time_tv are found but learn_more_tv is absent, id is
    // learn_more_tv. getResourceName then gives its full name in the form
    // package:id/learn_more_tv.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
