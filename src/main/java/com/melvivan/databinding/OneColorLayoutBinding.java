/*
 * Binds the one_color_layout layout, whose root is a FrameLayout, to one required ImageView found
 * below that root. inflate creates the tree and delegates to bind, which either returns a filled
 * binding or reports the missing id.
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

public final class OneColorLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView colorPickerIv;

  public OneColorLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView colorPickerIv) {
    this.rootView = rootView;
    this.colorPickerIv = colorPickerIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static OneColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OneColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same contract as the other bindings: parent only supplies layout params unless
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.one_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OneColorLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Only one view is required here, so the labeled block has a single way out to the error
      // report.
      id = R.id.color_picker_iv;
      ImageView colorPickerIv = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerIv == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException here,
      // after the child lookup has already succeeded.
      return new OneColorLayoutBinding((FrameLayout) rootView, colorPickerIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
