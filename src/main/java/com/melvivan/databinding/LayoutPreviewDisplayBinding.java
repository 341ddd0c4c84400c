/*
 * Binds a layout whose views are inflated straight into a caller's parent and which needs one
 * SquareFrameLayout child. inflate attaches the views to parent and passes parent to bind. The
 * binding's root is therefore that parent, not a view made from the layout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.SquareFrameLayout;

import unnamed.NullChecks2;

public final class LayoutPreviewDisplayBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SquareFrameLayout previewDisplayContainer;

  public LayoutPreviewDisplayBinding(@NonNull View rootView,
      @NonNull SquareFrameLayout previewDisplayContainer) {
    this.rootView = rootView;
    this.previewDisplayContainer = previewDisplayContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPreviewDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      NullChecks2.throwNpe("parent");
      return null;
    }
    // With a non-null root, this two-argument inflate attaches the new views to parent, which is
    // why bind searches parent itself.
    inflater.inflate(R.layout.layout_preview_display, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutPreviewDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_display_container;
      SquareFrameLayout previewDisplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewDisplayContainer == null) {
        break missingId;
      }

      return new LayoutPreviewDisplayBinding(rootView, previewDisplayContainer);
    }
    // There is only one lookup, so a miss always names preview_display_container.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
