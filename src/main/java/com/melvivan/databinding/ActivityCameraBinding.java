/*
 * Binds the activity_camera layout: a RelativeLayout root with three ImageViews and a FrameLayout
 * container. inflate builds the tree without attaching it, optionally adds it to the parent, then
 * calls bind. bind finds each child by id and either returns a binding holding them or reports the
 * first id it could not find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCameraBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final FrameLayout cameraSurfaceContainer;

  public final ImageView closeButton;

  public final ImageView shutterButton;

  public final ImageView switchCameraButton;

  /**
   * Argument order matches the lookups in bind (shutter, container, close, switch), not the field
   * declarations; the three ImageView slots are interchangeable to the compiler.
   */
  public ActivityCameraBinding(RelativeLayout rootView,
      ImageView shutterButton, FrameLayout cameraSurfaceContainer,
      ImageView closeButton, ImageView switchCameraButton) {
    this.rootView = rootView;
    this.cameraSurfaceContainer = cameraSurfaceContainer;
    this.closeButton = closeButton;
    this.shutterButton = shutterButton;
    this.switchCameraButton = switchCameraButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityCameraBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCameraBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCameraBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out with id still set to that view, so a layout lacking only
    // shift_camera_iv reports that name after the first three lookups succeed.
    missingId: {
      id = R.id.btn_shutter;
      ImageView shutterButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterButton == null) {
        break missingId;
      }

      id = R.id.camera_surfaceview_fl;
      FrameLayout cameraSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceContainer == null) {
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

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCameraBinding((RelativeLayout) rootView, shutterButton,
          cameraSurfaceContainer, closeButton, switchCameraButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
