/*
 * Binds the progress_horizontal layout, whose root view is itself the ProgressBar. bind does no
 * child lookups. It checks the root for null and exposes the same view as both rootView and
 * progressBar.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ProgressHorizontalBinding implements ViewBinding {
  @NonNull
  public final ProgressBar rootView;

  /**
   * Same object as rootView whenever the binding comes from bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  public ProgressHorizontalBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  public static ProgressHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProgressHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation follows the shared pattern: parent only supplies layout params, and attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.progress_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProgressHorizontalBinding bind(@NonNull View rootView) {
    // Unlike the other binds, this one checks only the root for null and passes the parameter name
    // to NullChecks2.throwNpe; null is returned only if that call returns.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }

    // The root itself is the progress bar, so a root that is not a ProgressBar throws
    // ClassCastException here.
    ProgressBar progressBar = (ProgressBar) rootView;

    return new ProgressHorizontalBinding((ProgressBar) rootView, progressBar);
  }
}
