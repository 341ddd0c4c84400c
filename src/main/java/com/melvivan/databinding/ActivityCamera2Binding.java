/*
 * Binds the activity_camera2 layout: a RelativeLayout root holding three ImageView controls and an
 * AutoFitTextureView. The inflate overloads build the tree from the layout and pass it to bind,
 * which resolves each child by id in a fixed order. bind fails with the resource name of the first
 * child it cannot find. The result keeps every view as a public final field.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.AutoFitTextureView;

import unnamed.NullChecks2;

public final class ActivityCamera2Binding implements ViewBinding {
  public final RelativeLayout rootView;

  public final AutoFitTextureView cameraTexture;

  public final ImageView closeButton;

  public final ImageView shutterButton;

  public final ImageView switchCameraButton;

  /**
   * Parameters follow bind's lookup order rather than field order; three are ImageViews, so
   * swapping them compiles but wires the wrong buttons.
   */
  public ActivityCamera2Binding(RelativeLayout rootView,
      ImageView shutterButton, ImageView closeButton,
      ImageView switchCameraButton, AutoFitTextureView cameraTexture) {
    this.rootView = rootView;
    this.cameraTexture = cameraTexture;
    this.closeButton = closeButton;
    this.shutterButton = shutterButton;
    this.switchCameraButton = switchCameraButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityCamera2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCamera2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView is called on parent after inflation, so parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_camera2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCamera2Binding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btn_shutter;
      ImageView shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.shift_camera_iv;
      ImageView switchCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (switchCameraButton == null) {
        break missingId;
      }

      id = R.id.texture;
      AutoFitTextureView cameraTexture = ViewBindings.findChildViewById(rootView, id);
      if (cameraTexture == null) {
        break missingId;
      }

      return new ActivityCamera2Binding((RelativeLayout) rootView, shutterButton, closeButton,
          switchCameraButton, cameraTexture);
    }
    // The id still set at the break names the missing view, e.g. the texture id when only that
    // view is absent and the first three lookups succeed.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
