/*
 * Binds the row_post_photo layout, whose root is a MediaFrameLayout, to typed fields. inflate
 * creates the layout under an optional parent, adds it only when asked, and passes the new root to
 * bind. bind checks for the placeholder image, then the drawee view. It either returns a binding
 * or reports the first missing id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvivan.R;
import com.melvivan.widget.MediaFrameLayout;

import unnamed.NullChecks2;

public final class RowPostPhotoBinding implements ViewBinding {
  /**
   * root and mediaFrame are the same object, because bind passes the root view for both.
   */
  public final MediaFrameLayout root;

  public final MediaFrameLayout mediaFrame;

  public final ImageView rowPostPlaceholderIv;

  public final SimpleDraweeView rowPostSdv;

  public RowPostPhotoBinding(MediaFrameLayout root, MediaFrameLayout mediaFrame,
      ImageView rowPostPlaceholderIv, SimpleDraweeView rowPostSdv) {
    this.root = root;
    this.mediaFrame = mediaFrame;
    this.rowPostPlaceholderIv = rowPostPlaceholderIv;
    this.rowPostSdv = rowPostSdv;
  }

  @Override
  public MediaFrameLayout getRoot() {
    return root;
  }

  public static RowPostPhotoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowPostPhotoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies layout params but the view is not added. If
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.row_post_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowPostPhotoBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup. A root that is not a MediaFrameLayout fails with
      // ClassCastException instead of reaching the missing-view report.
      MediaFrameLayout mediaFrame = (MediaFrameLayout) rootView;
      id = R.id.row_post_placeholder_iv;
      ImageView rowPostPlaceholderIv = ViewBindings.findChildViewById(rootView, id);
      if (rowPostPlaceholderIv == null) {
        break missingId;
      }

      id = R.id.row_post_sdv;
      SimpleDraweeView rowPostSdv = ViewBindings.findChildViewById(rootView, id);
      if (rowPostSdv == null) {
        break missingId;
      }

      return new RowPostPhotoBinding((MediaFrameLayout) rootView, mediaFrame, rowPostPlaceholderIv,
          rowPostSdv);
    }
    // id holds the lookup that failed, placeholder first, then the drawee view.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
