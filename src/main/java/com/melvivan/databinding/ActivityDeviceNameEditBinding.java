/*
 * Binds the activity_device_name_edit layout to typed fields. bind finds an ImageView and then an
 * EditText below the root, and the constructor stores them with the LinearLayout root. Both
 * inflate overloads funnel into bind, so a layout lacking either view fails the same way whether
 * it was inflated here or elsewhere.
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

public final class ActivityDeviceNameEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final EditText nameEdit;

  public ActivityDeviceNameEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteImage, @NonNull EditText nameEdit) {
    this.rootView = rootView;
    this.deleteImage = deleteImage;
    this.nameEdit = nameEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attaching is done by hand below. A
    // true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_name_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceNameEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activity_device_edit_delete_img;
      ImageView deleteImage = ViewBindings.findChildViewById(rootView, id);
      if (deleteImage == null) {
        break missingId;
      }

      // Reached only when the delete image was found. Overwriting id here keeps it pointing at the
      // lookup that ran last.
      id = R.id.activity_device_edit_name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      return new ActivityDeviceNameEditBinding((LinearLayout) rootView, deleteImage, nameEdit);
    }
    // Example: a layout that has the delete image but no name field breaks out on the second
    // check, so the message names activity_device_edit_name_edit.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
