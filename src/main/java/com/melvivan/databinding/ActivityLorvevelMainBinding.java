/*
 * Binds the device-management layout that holds two fragment containers, an OS-version text, a
 * progress bar, an overlay and a shared top bar. bind resolves each child by id and, for the top
 * bar, builds a nested LayoutCommTopBarBinding from the included view, so callers reach the bar's
 * own views through otaToolbar.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * Airoha设备管理
 */
public final class ActivityLorvevelMainBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout fragmentPageContainer;

  public final FrameLayout fragmentStatusContainer;

  public final TextView otaDeviceOsVTv;

  public final ProgressBar otaDevicePb;

  public final FrameLayout otaOverlayFl;

  /**
   * A nested binding rather than a view; its root is the view found at ota_toolbar.
   */
  public final LayoutCommTopBarBinding otaToolbar;

  public ActivityLorvevelMainBinding(LinearLayout rootView, FrameLayout fragmentPageContainer,
      FrameLayout fragmentStatusContainer, TextView otaDeviceOsVTv, ProgressBar otaDevicePb,
      FrameLayout otaOverlayFl, LayoutCommTopBarBinding otaToolbar) {
    this.rootView = rootView;
    this.fragmentPageContainer = fragmentPageContainer;
    this.fragmentStatusContainer = fragmentStatusContainer;
    this.otaDeviceOsVTv = otaDeviceOsVTv;
    this.otaDevicePb = otaDevicePb;
    this.otaOverlayFl = otaOverlayFl;
    this.otaToolbar = otaToolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityLorvevelMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLorvevelMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that bind receives this layout's root; parent must be non-null when
    // attachToParent is true, because the root is then added to it.
    View root = inflater.inflate(R.layout.activity_lorvevel_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLorvevelMainBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups proceed in order and stop at the first missing view, with id left pointing at it
      // for the failure message.
      id = R.id.fragment_page_container;
      FrameLayout fragmentPageContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentPageContainer == null) {
        break missingId;
      }

      id = R.id.fragment_status_container;
      FrameLayout fragmentStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentStatusContainer == null) {
        break missingId;
      }

      id = R.id.ota_device_os_v_tv;
      TextView otaDeviceOsVTv = ViewBindings.findChildViewById(rootView, id);
      if (otaDeviceOsVTv == null) {
        break missingId;
      }

      id = R.id.ota_device_pb;
      ProgressBar otaDevicePb = ViewBindings.findChildViewById(rootView, id);
      if (otaDevicePb == null) {
        break missingId;
      }

      id = R.id.ota_overlay_fl;
      FrameLayout otaOverlayFl = ViewBindings.findChildViewById(rootView, id);
      if (otaOverlayFl == null) {
        break missingId;
      }

      id = R.id.ota_toolbar;
      // The included bar is fetched as a plain View and then passed to
      // LayoutCommTopBarBinding.bind; that call runs only after this outer lookup finds the view.
      View otaToolbar = ViewBindings.findChildViewById(rootView, id);
      if (otaToolbar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_otaToolbar = LayoutCommTopBarBinding.bind(otaToolbar);

      // The root must be a LinearLayout for this cast.
      return new ActivityLorvevelMainBinding((LinearLayout) rootView, fragmentPageContainer,
          fragmentStatusContainer, otaDeviceOsVTv, otaDevicePb, otaOverlayFl, binding_otaToolbar);
    }
    // A miss among any of the six outer ids ends up here, and the message carries that id's
    // resource name.
    NullChecks.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
