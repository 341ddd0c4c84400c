/*
 * Binds the row_track_show_image layout, a SquareFrameLayout holding one ImageView, to typed
 * fields. inflate creates the root under an optional parent without attaching it, adds it when
 * attachToParent is true, and hands it to bind. bind finds the image by id and casts the root. If
 * the image is missing, it reports the id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.SquareFrameLayout;

import unnamed.NullChecks2;

public final class RowTrackShowImageBinding implements ViewBinding {
  public final SquareFrameLayout root;

  public final ImageView rowTrackShareIv;

  public RowTrackShowImageBinding(SquareFrameLayout root,
      ImageView rowTrackShareIv) {
    this.root = root;
    this.rowTrackShareIv = rowTrackShareIv;
  }

  @Override
  public SquareFrameLayout getRoot() {
    return root;
  }

  public static RowTrackShowImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTrackShowImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.row_track_show_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTrackShowImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.row_track_share_iv;
      ImageView rowTrackShareIv = ViewBindings.findChildViewById(rootView, id);
      if (rowTrackShareIv == null) {
        break missingId;
      }

      // The root is cast only after the image is found. A missing image is therefore reported even
      // when the root has another type.
      return new RowTrackShowImageBinding((SquareFrameLayout) rootView, rowTrackShareIv);
    }
    // Only one lookup exists, so the message always names row_track_share_iv.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
