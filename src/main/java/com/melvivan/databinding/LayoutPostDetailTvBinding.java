/*
 * Binds a layout whose root is a single TextView. inflate builds that view detached from any
 * parent, adds it to parent only when asked, and passes it to bind. bind casts the root, so
 * rootView and textView are the same object.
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

public final class LayoutPostDetailTvBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textView;

  public LayoutPostDetailTvBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPostDetailTvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPostDetailTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent still supplies layout
    // parameters. So attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_post_detail_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPostDetailTvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    // This layout has no child lookup. A root that is not a TextView fails this cast with
    // ClassCastException.
    TextView textView = (TextView) rootView;

    return new LayoutPostDetailTvBinding((TextView) rootView, textView);
  }
}
