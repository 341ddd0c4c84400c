/*
 * Binds item_pika_country_index, a layout whose root is itself a TextView. bind needs no id
 * lookups: it casts the root and stores it in both fields, so rootView and textView always point
 * at the same object.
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

public final class ItemPikaCountryIndexBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView textView;

  public ItemPikaCountryIndexBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPikaCountryIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPikaCountryIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pika_country_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPikaCountryIndexBinding bind(@NonNull View rootView) {
    // Guards against a null root even though the parameter is annotated @NonNull; the message
    // passed on is just the parameter name.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }

    // The cast throws ClassCastException if the view handed in is not a TextView.
    TextView textView = (TextView) rootView;

    return new ItemPikaCountryIndexBinding((TextView) rootView, textView);
  }
}
