/*
 * Gives typed access to the views of the fragment_capture layout under a RelativeLayout root. They
 * include a CameraView, a CaptureActionView, a MediaFrameLayout and a RecordTimeView from the
 * project, along with standard image and text views and a LinearLayout bar. inflate builds the
 * tree and bind resolves the eight children by id. bind returns the binding only when each is
 * found with the expected class. The capture screen then reaches the camera and controls through
 * the final fields.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.cameraview.CameraView;
import com.melvivan.widget.CaptureActionView;
import com.melvivan.widget.MediaFrameLayout;
import com.melvivan.widget.RecordTimeView;

import unnamed.NullChecks2;

public final class FragmentCaptureBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomBarLl;

  /**
   * The field is named like an image view but typed as the project's CaptureActionView; bind
   * requires the view under capture_action_iv to be that class.
   */
  @NonNull
  public final CaptureActionView captureActionIv;

  @NonNull
  public final ImageView captureAspectRatioIv;

  @NonNull
  public final ImageView captureCameraFacingIv;

  /**
   * The view under capture_camera_view must be a CameraView; a plain view with that id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final CameraView captureCameraView;

  @NonNull
  public final TextView captureHintTv;

  @NonNull
  public final MediaFrameLayout mediaContainerFl;

  @NonNull
  public final RecordTimeView recordTimeView;

  /**
   * Only stores the views; null checks and type checks happen in bind, not here.
   */
  public FragmentCaptureBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomBarLl, @NonNull CaptureActionView captureActionIv,
      @NonNull ImageView captureAspectRatioIv, @NonNull ImageView captureCameraFacingIv,
      @NonNull CameraView captureCameraView, @NonNull TextView captureHintTv,
      @NonNull MediaFrameLayout mediaContainerFl, @NonNull RecordTimeView recordTimeView) {
    this.rootView = rootView;
    this.bottomBarLl = bottomBarLl;
    this.captureActionIv = captureActionIv;
    this.captureAspectRatioIv = captureAspectRatioIv;
    this.captureCameraFacingIv = captureCameraFacingIv;
    this.captureCameraView = captureCameraView;
    this.captureHintTv = captureHintTv;
    this.mediaContainerFl = mediaContainerFl;
    this.recordTimeView = recordTimeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate with a null parent and attachToParent false, so the root comes back
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCaptureBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    // Eight lookups in declaration order, stopping at the first null. If bottom_bar_ll is missing,
    // the error names it and no later view is searched.
    missingId: {
      id = R.id.bottom_bar_ll;
      LinearLayout bottomBarLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLl == null) {
        break missingId;
      }

      id = R.id.capture_action_iv;
      CaptureActionView captureActionIv = ViewBindings.findChildViewById(rootView, id);
      if (captureActionIv == null) {
        break missingId;
      }

      id = R.id.capture_aspect_ratio_iv;
      ImageView captureAspectRatioIv = ViewBindings.findChildViewById(rootView, id);
      if (captureAspectRatioIv == null) {
        break missingId;
      }

      id = R.id.capture_camera_facing_iv;
      ImageView captureCameraFacingIv = ViewBindings.findChildViewById(rootView, id);
      if (captureCameraFacingIv == null) {
        break missingId;
      }

      id = R.id.capture_camera_view;
      CameraView captureCameraView = ViewBindings.findChildViewById(rootView, id);
      if (captureCameraView == null) {
        break missingId;
      }

      id = R.id.capture_hint_tv;
      TextView captureHintTv = ViewBindings.findChildViewById(rootView, id);
      if (captureHintTv == null) {
        break missingId;
      }

      id = R.id.media_container_fl;
      MediaFrameLayout mediaContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainerFl == null) {
        break missingId;
      }

      id = R.id.record_time_view;
      RecordTimeView recordTimeView = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeView == null) {
        break missingId;
      }

      // Needs every lookup to have succeeded. The layout's root must be a RelativeLayout for this
      // cast.
      return new FragmentCaptureBinding((RelativeLayout) rootView, bottomBarLl, captureActionIv,
          captureAspectRatioIv, captureCameraFacingIv, captureCameraView, captureHintTv,
          mediaContainerFl, recordTimeView);
    }
    // getResourceName maps the failed numeric id to its readable resource name, ending in id/ plus
    // the name, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Only reached if NullChecks2.throwNpe returns normally.
    return null;
  }
}
