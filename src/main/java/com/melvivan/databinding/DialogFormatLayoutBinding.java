/*
 * Collects the views of the dialog_format_layout layout under a ConstraintLayout root: three
 * TextViews, an ImageView and a Guideline. inflate inflates the layout without attaching it and
 * then calls bind. bind resolves the five children in field order and returns the binding only
 * when each is present; otherwise it reports the id that failed.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogFormatLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogFormatCancelTv;

  /**
   * A Guideline draws nothing and only anchors constraints, yet bind still requires it, so
   * removing it from the layout makes every bind call fail.
   */
  @NonNull
  public final Guideline dialogFormatTopGl;

  @NonNull
  public final ImageView dialogFormatTopIv;

  @NonNull
  public final TextView dialogFormatTopTv;

  @NonNull
  public final TextView dialogFormatTv;

  /**
   * Receives the five resolved views; each constructor parameter keeps the type that bind found
   * under the matching id.
   */
  public DialogFormatLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogFormatCancelTv, @NonNull Guideline dialogFormatTopGl,
      @NonNull ImageView dialogFormatTopIv, @NonNull TextView dialogFormatTopTv,
      @NonNull TextView dialogFormatTv) {
    this.rootView = rootView;
    this.dialogFormatCancelTv = dialogFormatCancelTv;
    this.dialogFormatTopGl = dialogFormatTopGl;
    this.dialogFormatTopIv = dialogFormatTopIv;
    this.dialogFormatTopTv = dialogFormatTopTv;
    this.dialogFormatTv = dialogFormatTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root with its own type, so callers can use ConstraintLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static DialogFormatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFormatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's root is returned rather than parent, since attachToRoot is false; a non-null
    // parent still lends layout params.
    View root = inflater.inflate(R.layout.dialog_format_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFormatLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.dialog_format_cancel_tv;
      TextView dialogFormatCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatCancelTv == null) {
        break missingId;
      }

      id = R.id.dialog_format_top_gl;
      // The type must match the view under this id; if it is not a Guideline, the assignment
      // throws a ClassCastException rather than returning null.
      Guideline dialogFormatTopGl = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTopGl == null) {
        break missingId;
      }

      id = R.id.dialog_format_top_iv;
      ImageView dialogFormatTopIv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTopIv == null) {
        break missingId;
      }

      id = R.id.dialog_format_top_tv;
      TextView dialogFormatTopTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTopTv == null) {
        break missingId;
      }

      id = R.id.dialog_format_tv;
      TextView dialogFormatTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogFormatTv == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a ConstraintLayout for this
      // cast.
      return new DialogFormatLayoutBinding((ConstraintLayout) rootView, dialogFormatCancelTv,
          dialogFormatTopGl, dialogFormatTopIv, dialogFormatTopTv, dialogFormatTv);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the message.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
