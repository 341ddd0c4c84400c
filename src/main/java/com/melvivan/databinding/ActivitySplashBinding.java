/*
 * Binds the activity_splash layout to typed fields: a FrameLayout root with five required
 * children, one of them a ViewStub. inflate loads the layout and calls bind. bind looks the
 * children up under the root in a fixed order, stops at the first one that is missing, and reports
 * that one's resource name through NullChecks2.reportNull.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView actSplashDesIv;

  @NonNull
  public final View actSplashDivideLine;

  @NonNull
  public final ImageView actSplashLogoIv;

  @NonNull
  public final RelativeLayout actSplashRootLl;

  /**
   * Holds the ViewStub itself. When a stub is inflated it takes itself out of the hierarchy, so
   * this field never points at the inflated content.
   */
  @NonNull
  public final ViewStub adVs;

  public ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull ImageView actSplashDesIv,
      @NonNull View actSplashDivideLine, @NonNull ImageView actSplashLogoIv,
      @NonNull RelativeLayout actSplashRootLl, @NonNull ViewStub adVs) {
    this.rootView = rootView;
    this.actSplashDesIv = actSplashDesIv;
    this.actSplashDivideLine = actSplashDivideLine;
    this.actSplashLogoIv = actSplashLogoIv;
    this.actSplashRootLl = actSplashRootLl;
    this.adVs = adVs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attachToRoot is false so that the returned view
    // is the new root that bind expects.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      // id tracks the lookup in progress. Example: if act_splash_logo_iv is absent, the first two
      // lookups succeed and the message names act_splash_logo_iv.
      id = R.id.act_splash_des_iv;
      ImageView actSplashDesIv = ViewBindings.findChildViewById(rootView, id);
      if (actSplashDesIv == null) {
        break missingId;
      }

      id = R.id.act_splash_divide_line;
      // Declared as a plain View, so a view of any class with this ID satisfies the lookup. The
      // other lookups also need the view to be of their declared type.
      View actSplashDivideLine = ViewBindings.findChildViewById(rootView, id);
      if (actSplashDivideLine == null) {
        break missingId;
      }

      id = R.id.act_splash_logo_iv;
      ImageView actSplashLogoIv = ViewBindings.findChildViewById(rootView, id);
      if (actSplashLogoIv == null) {
        break missingId;
      }

      id = R.id.act_splash_root_ll;
      RelativeLayout actSplashRootLl = ViewBindings.findChildViewById(rootView, id);
      if (actSplashRootLl == null) {
        break missingId;
      }

      id = R.id.ad_vs;
      ViewStub adVs = ViewBindings.findChildViewById(rootView, id);
      if (adVs == null) {
        break missingId;
      }

      // The layout's root element must be a FrameLayout, or this cast throws.
      return new ActivitySplashBinding((FrameLayout) rootView, actSplashDesIv, actSplashDivideLine,
          actSplashLogoIv, actSplashRootLl, adVs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
