/*
 * Binds the custom_dialog_title layout: a LinearLayout root that holds an inner LinearLayout and
 * the title TextView. bind finds the inner layout first and then the title, and builds the binding
 * only when both exist. Otherwise the resource name of the first missing id is passed to
 * NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class CustomDialogTitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This view is looked up among the root's children by id, so it is a separate view from
   * rootView.
   */
  @NonNull
  public final LinearLayout linearLayoutDialog;

  @NonNull
  public final TextView textViewDialogTitle;

  public CustomDialogTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutDialog, @NonNull TextView textViewDialogTitle) {
    this.rootView = rootView;
    this.linearLayoutDialog = linearLayoutDialog;
    this.textViewDialogTitle = textViewDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added by hand. This way bind always receives
    // the inflated root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogTitleBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups must succeed to reach the return. A break leaves id on the missing view's id.
    missingId: {
      id = R.id.linearLayout_dialog;
      LinearLayout linearLayoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDialog == null) {
        break missingId;
      }

      id = R.id.textView_dialog_title;
      TextView textViewDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewDialogTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and fails with ClassCastException if the layout's top
      // element changes type.
      return new CustomDialogTitleBinding((LinearLayout) rootView, linearLayoutDialog,
          textViewDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
