/*
 * Binds the activity_pika_device_name layout to typed fields. inflate builds the tree and passes
 * its root to bind, which looks up the et_device_name EditText, the iv_delete ImageView and the
 * title_bar view in that order, wrapping title_bar in a nested LayoutCommTopBarBinding. The
 * lookups stop at the first missing id, whose full resource name is reported through NullChecks2.
 * The constructor only stores references, so the binding carries no state beyond the views.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPikaDeviceNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etDeviceName;

  @NonNull
  public final ImageView ivDelete;

  /**
   * Typed binding for the title bar, created from the title_bar view during bind rather than
   * looked up as a plain View.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  public ActivityPikaDeviceNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDeviceName, @NonNull ImageView ivDelete,
      @NonNull LayoutCommTopBarBinding titleBar) {
    this.rootView = rootView;
    this.etDeviceName = etDeviceName;
    this.ivDelete = ivDelete;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root itself is returned; parent, when given, only supplies layout
    // params and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pika_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaDeviceNameBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      id = R.id.et_device_name;
      // Searches below rootView only; the root LinearLayout itself is never matched by this id.
      EditText etDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (etDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      View titleBar;
      id = R.id.title_bar;
      titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Called only after title_bar was found, and before the binding is built, so a title bar
      // that its own bind rejects stops construction here.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityPikaDeviceNameBinding((LinearLayout) rootView, etDeviceName, ivDelete,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if et_device_name is absent, id is still R.id.et_device_name from the first step,
    // so the message names that view and not the later ones.
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
