/*
 * Binds fragment_loading, a LinearLayout root holding two FrameLayout containers. The inflate
 * overloads inflate the layout and delegate to bind. bind finds both containers by id and builds
 * the binding, or reports the first one missing.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Filled from R.id.frag_loading_container, not from an id that matches the field name.
   */
  @NonNull
  public final FrameLayout loadingContainer;

  public FragmentLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout loadingContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.loadingContainer = loadingContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before fragmentContainer, although it is passed after it to the constructor. If
      // both are absent, the message names frag_loading_container because the first break wins.
      id = R.id.frag_loading_container;
      FrameLayout fragLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragLoadingContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookup order: fragmentContainer first,
      // then the frag_loading_container view as loadingContainer.
      return new FragmentLoadingBinding((LinearLayout) rootView, fragmentContainer,
          fragLoadingContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
