/*
 * Binds the community screen, a CoordinatorLayout root holding an ImageView and a
 * NoScrollViewPager, into final fields. inflate produces the tree and calls bind. bind looks up
 * community_fb, then frag_community_viewpager, and builds the object only when both are present;
 * otherwise it reports the first missing ID by its full resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.NoScrollViewPager;

import unnamed.NullChecks2;

public final class FragmentCommunityBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  public final ImageView communityFb;

  public final NoScrollViewPager fragCommunityViewpager;

  public FragmentCommunityBinding(CoordinatorLayout rootView, ImageView communityFb,
      NoScrollViewPager fragCommunityViewpager) {
    this.rootView = rootView;
    this.communityFb = communityFb;
    this.fragCommunityViewpager = fragCommunityViewpager;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentCommunityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params during inflation, and it must be non-null when attachToParent is
   * true, because addView is then called on it.
   */
  public static FragmentCommunityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_community, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCommunityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.community_fb;
      ImageView communityFb = ViewBindings.findChildViewById(rootView, id);
      if (communityFb == null) {
        break missingId;
      }

      id = R.id.frag_community_viewpager;
      NoScrollViewPager fragCommunityViewpager = ViewBindings.findChildViewById(rootView, id);
      if (fragCommunityViewpager == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new FragmentCommunityBinding((CoordinatorLayout) rootView, communityFb,
          fragCommunityViewpager);
    }
    // Reached only by a break, so id is whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
