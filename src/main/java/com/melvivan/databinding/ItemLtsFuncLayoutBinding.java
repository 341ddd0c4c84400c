/*
 * Wraps item_lts_func_layout, whose root is a single TextView with no children bound. Both inflate
 * overloads end in bind, which null-checks and casts the root.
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

public final class ItemLtsFuncLayoutBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public ItemLtsFuncLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLtsFuncLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLtsFuncLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. The add below runs only when attachToParent is true, and then parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_lts_func_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLtsFuncLayoutBinding bind(@NonNull View rootView) {
    // Checks for null despite @NonNull and passes the parameter name to
    // NullChecks2.throwNullPointer.
    if (rootView == null) {
      NullChecks2.throwNullPointer("rootView");
      return null;
    }

    // A root that is not a TextView or one of its subclasses makes this cast throw
    // ClassCastException.
    return new ItemLtsFuncLayoutBinding((TextView) rootView);
  }
}
