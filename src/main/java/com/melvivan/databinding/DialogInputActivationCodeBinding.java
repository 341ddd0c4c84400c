/*
 * Binds the views of the dialog_input_activation_code layout: an EditText, three TextViews and a
 * ProgressBar inside a FrameLayout root. inflate inflates the layout and passes the root to bind.
 * bind looks up the five children in field order and builds the object only if none is missing;
 * otherwise it reports the first id that failed.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogInputActivationCodeBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final EditText editActivationEdt;

  @NonNull
  public final TextView editTitleTv;

  @NonNull
  public final TextView negativeTv;

  /**
   * The ProgressBar is a required child like the others, so bind fails if the layout lacks it,
   * even when the bar is hidden.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Stores the root and the five children resolved by bind; every reference is final, so one
   * binding serves a single inflated tree.
   */
  public DialogInputActivationCodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView confirmTv, @NonNull EditText editActivationEdt,
      @NonNull TextView editTitleTv, @NonNull TextView negativeTv,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.editActivationEdt = editActivationEdt;
    this.editTitleTv = editTitleTv;
    this.negativeTv = negativeTv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Always the same FrameLayout instance that bind cast from the view it received.
    return rootView;
  }

  @NonNull
  public static DialogInputActivationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputActivationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is handed to bind; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_input_activation_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputActivationCodeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.edit_activation_edt;
      EditText editActivationEdt = ViewBindings.findChildViewById(rootView, id);
      if (editActivationEdt == null) {
        break missingId;
      }

      id = R.id.edit_title_tv;
      TextView editTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (editTitleTv == null) {
        break missingId;
      }

      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the root must be a FrameLayout.
      return new DialogInputActivationCodeBinding((FrameLayout) rootView, confirmTv,
          editActivationEdt, editTitleTv, negativeTv, progressBar);
    }
    // Entered only through a break; the message carries the full resource name of the view that
    // was not found.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
