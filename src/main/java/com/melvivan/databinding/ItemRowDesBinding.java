/*
 * Wraps the item_row_des layout, whose root is a single TextView; there are no child views to
 * bind, so bind only checks and casts the root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemRowDesBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemRowDesBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowDesBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the TextView gets no LayoutParams from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowDesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_row_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowDesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      NullChecks2.fail("rootView");
      // Reached only if the call above returns; bind then gives null.
      return null;
    }

    // Any root that is not a TextView throws ClassCastException here.
    return new ItemRowDesBinding((TextView) rootView);
  }
}
