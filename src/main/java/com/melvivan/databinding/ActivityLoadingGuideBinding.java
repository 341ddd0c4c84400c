/*
 * Binds the activity_loading_guide layout: a PercentRelativeLayout root with a LinearLayout and a
 * ViewPager beneath it. inflate builds the tree and passes it to bind, which looks up both
 * children by ID in a fixed order. The binding is constructed only when both are present, and a
 * missing one is reported by its resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class ActivityLoadingGuideBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingDotLl;

  @NonNull
  public final ViewPager vpGuide;

  public ActivityLoadingGuideBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull LinearLayout loadingDotLl, @NonNull ViewPager vpGuide) {
    this.rootView = rootView;
    this.loadingDotLl = loadingDotLl;
    this.vpGuide = vpGuide;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the new root rather than the parent; addView below
    // attaches it, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_loading_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so if loading_dot_ll is missing the report names it, and vp_guide
    // is named only when the first lookup succeeds.
    missingId: {
      id = R.id.loading_dot_ll;
      LinearLayout loadingDotLl = ViewBindings.findChildViewById(rootView, id);
      if (loadingDotLl == null) {
        break missingId;
      }

      id = R.id.vp_guide;
      ViewPager vpGuide = ViewBindings.findChildViewById(rootView, id);
      if (vpGuide == null) {
        break missingId;
      }

      // The cast ties the binding to a PercentRelativeLayout root; a different root type throws
      // ClassCastException.
      return new ActivityLoadingGuideBinding((PercentRelativeLayout) rootView, loadingDotLl,
          vpGuide);
    }
    // Resolves the failing int ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
