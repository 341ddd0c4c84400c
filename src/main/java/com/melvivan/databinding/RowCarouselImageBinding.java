/*
 * Binds a carousel slide whose root is a MediaFrameLayout containing a drawee image and a
 * placeholder icon. inflate builds the slide detached, adds it to parent only when asked, and
 * calls bind. bind checks both children and returns null after reporting the first one that is
 * missing.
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

public final class RowCarouselImageBinding implements ViewBinding {
  /**
   * Same object as carouselFl; both names refer to the root.
   */
  public final MediaFrameLayout rootView;

  public final MediaFrameLayout carouselFl;

  public final SimpleDraweeView carouselImage;

  public final ImageView placeholderIcon;

  public RowCarouselImageBinding(MediaFrameLayout rootView,
      MediaFrameLayout carouselFl, SimpleDraweeView carouselImage,
      ImageView placeholderIcon) {
    this.rootView = rootView;
    this.carouselFl = carouselFl;
    this.carouselImage = carouselImage;
    this.placeholderIcon = placeholderIcon;
  }

  @Override
  public MediaFrameLayout getRoot() {
    return rootView;
  }

  public static RowCarouselImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowCarouselImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_carousel_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowCarouselImageBinding bind(View rootView) {
    int id;
    missingId: {
      // The root is bound as carouselFl without a lookup, and the cast throws ClassCastException
      // if the root is not a MediaFrameLayout. This happens before any child lookup, so a wrong
      // root type is never reported through the message path.
      MediaFrameLayout carouselFl = (MediaFrameLayout) rootView;

      // Only the two children below can cause a missing-ID report; id is set just before each
      // lookup for that purpose.
      id = R.id.carousel_sdv;
      SimpleDraweeView carouselImage = ViewBindings.findChildViewById(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.row_carousel_placeholder_iv;
      ImageView placeholderIcon = ViewBindings.findChildViewById(rootView, id);
      if (placeholderIcon == null) {
        break missingId;
      }

      return new RowCarouselImageBinding((MediaFrameLayout) rootView, carouselFl, carouselImage,
          placeholderIcon);
    }
    // For example, if the placeholder icon is absent, id holds row_carousel_placeholder_iv and
    // that name is reported; then null is returned.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
