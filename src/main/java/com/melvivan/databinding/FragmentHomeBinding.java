/*
 * Binds the fragment_home layout: a FrameLayout root holding a NoScrollViewPager, a ViewStub and a
 * plain View. The inflate overloads inflate the layout and pass the root to bind. bind finds the
 * three children in a fixed order and reports the first one that is absent.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.NoScrollViewPager;

import unnamed.NullChecks2;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Holds the stub object itself; any view it inflates later is not stored in this binding.
   */
  @NonNull
  public final ViewStub ridingMoonPromptStub;

  @NonNull
  public final View statusBarBg;

  public FragmentHomeBinding(@NonNull FrameLayout rootView,
      @NonNull NoScrollViewPager viewPager, @NonNull ViewStub ridingMoonPromptStub,
      @NonNull View statusBarBg) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.ridingMoonPromptStub = ridingMoonPromptStub;
    this.statusBarBg = statusBarBg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so attaching is controlled only by attachToParent; a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order viewPager, ridingMoonPromptStub, statusBarBg. A break leaves id at
    // the failing lookup, so with the pager present but the stub missing, the message names
    // riding_moon_prompt_vtb and status_bar_bg is never searched.
    missingId: {
      id = R.id.frag_home_nsvp;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.riding_moon_prompt_vtb;
      ViewStub ridingMoonPromptStub = ViewBindings.findChildViewById(rootView, id);
      if (ridingMoonPromptStub == null) {
        break missingId;
      }

      id = R.id.status_bar_bg;
      View statusBarBg = ViewBindings.findChildViewById(rootView, id);
      if (statusBarBg == null) {
        break missingId;
      }

      return new FragmentHomeBinding((FrameLayout) rootView, viewPager, ridingMoonPromptStub,
          statusBarBg);
    }
    // The resolved resource name, in package:type/entry form, is joined to the fixed prefix before
    // being handed to NullChecks2.throwNullPointer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
