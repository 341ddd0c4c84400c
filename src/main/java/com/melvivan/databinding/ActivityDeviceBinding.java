/*
 * Binds the activity_device layout, which references only its FrameLayout root. inflate builds the
 * tree and passes it to bind, which records the one root object as both rootView and rootAlias.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityDeviceBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final FrameLayout rootAlias;

  public ActivityDeviceBinding(FrameLayout rootView, FrameLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityDeviceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDeviceBinding bind(View rootView) {
    // Null must be caught here since the cast below lets it through unchanged; any non-null root
    // other than a FrameLayout throws ClassCastException at that cast.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    return new ActivityDeviceBinding((FrameLayout) rootView, (FrameLayout) rootView);
  }
}
