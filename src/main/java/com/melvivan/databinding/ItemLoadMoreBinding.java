/*
 * Wraps the item_load_more layout, a bare RelativeLayout with no bound children. The inflate
 * overloads end in bind, which only null-checks and casts the root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemLoadMoreBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public ItemLoadMoreBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. The add below runs only when attachToParent is true, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // Checks for null despite @NonNull and passes the parameter name to
    // NullChecks2.throwNullPointer.
    if (rootView == null) {
      NullChecks2.throwNullPointer("rootView");
      return null;
    }

    // A root that is not a RelativeLayout makes this cast throw ClassCastException.
    return new ItemLoadMoreBinding((RelativeLayout) rootView);
  }
}
