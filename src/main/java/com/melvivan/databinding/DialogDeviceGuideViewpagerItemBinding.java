/*
 * Wraps the FrameLayout root of the dialog_device_guide_viewpager_item layout together with its
 * one ImageView. inflate builds the view tree and hands the root to bind, which checks for that
 * single child before building the object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogDeviceGuideViewpagerItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Looked up under R.id.iv_guide_image, whose name differs from this field's, so searching for
   * one name will not find the other.
   */
  @NonNull
  public final ImageView guideImage;

  public DialogDeviceGuideViewpagerItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView guideImage) {
    this.rootView = rootView;
    this.guideImage = guideImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceGuideViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceGuideViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's own root comes back for bind; a given parent still
    // supplies that root's layout params.
    View root = inflater.inflate(R.layout.dialog_device_guide_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceGuideViewpagerItemBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block; a null lookup goes straight to the report.
    int id = R.id.iv_guide_image;
    ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
    if (guideImage == null) {
      NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The cast requires the layout's root element to be a FrameLayout.
    return new DialogDeviceGuideViewpagerItemBinding((FrameLayout) rootView, guideImage);
  }
}
