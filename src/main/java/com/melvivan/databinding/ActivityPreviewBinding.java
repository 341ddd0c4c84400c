/*
 * Gives typed access to the views of the activity_preview layout. Either inflate overload builds
 * the tree and passes its root to bind. bind finds three child views by ID in a fixed order and,
 * at the first one missing, reports its resource name through NullChecks2.fail. rootView and root
 * hold the same RelativeLayout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPreviewBinding implements ViewBinding {
@NonNull
public final RelativeLayout rootView;

/**
 * Same object as rootView; bind passes rootLayout for both.
 */
@NonNull
public final RelativeLayout root;

@NonNull
public final FrameLayout emptyView;

@NonNull
public final TextView emptyViewContent;

@NonNull
public final FrameLayout previewContainer;

public ActivityPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout root, @NonNull FrameLayout emptyView,
      @NonNull TextView emptyViewContent, @NonNull FrameLayout previewContainer) {
    this.rootView = rootView;
    this.root = root;
    this.emptyView = emptyView;
    this.emptyViewContent = emptyViewContent;
    this.previewContainer = previewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated layout, not parent, and parent
    // still shapes its layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root of another type throws ClassCastException before any ID is
      // checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Each id assignment comes before its lookup so that, after a break, id names the view not
      // found.
      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_view_content;
      TextView emptyViewContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContent == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      return new ActivityPreviewBinding(rootLayout, rootLayout, emptyView,
          emptyViewContent, previewContainer);
    }
    // A missing preview_container, for example, gives a message ending in id/preview_container.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
