/*
 * Binds the video_item layout, a FrameLayout holding one ImageView, to typed fields. inflate
 * creates the root under an optional parent, adds it only when attachToParent is true, and passes
 * it to bind. bind looks up the image by id. It either returns the binding or reports the missing
 * id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class VideoItemBinding implements ViewBinding {
  public final FrameLayout root;

  public final ImageView idImage;

  public VideoItemBinding(FrameLayout root, ImageView idImage) {
    this.root = root;
    this.idImage = idImage;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static VideoItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from adding the view, so the attachToParent flag alone
    // decides. A true flag with a null parent fails on addView.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.id_image;
      ImageView idImage = ViewBindings.findChildViewById(rootView, id);
      if (idImage == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after the image is found.
      return new VideoItemBinding((FrameLayout) rootView, idImage);
    }
    // With a single lookup, the message always names id_image.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
