/*
 * Wraps the item_post_text layout; the only bound view is its LinearLayout root, so binding is
 * just a null check and a cast.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemPostTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ItemPostTextBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, root-level layout_* attributes of the layout are not turned into
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_post_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostTextBinding bind(@NonNull View rootView) {
    // If the fail call returns, bind returns null instead of a binding.
    if (rootView == null) {
      NullChecks2.fail("rootView");
      return null;
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new ItemPostTextBinding((LinearLayout) rootView);
  }
}
