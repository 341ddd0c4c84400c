/*
 * Binds the dialog_comment_item_long_event_layout layout: cancel, copy and delete TextViews and
 * two plain views under a ConstraintLayout root. Callers get an instance from inflate or bind.
 * bind looks up the five children in a fixed order, stops at the first one that is absent and
 * reports its resource name. The binding holds only its six final references.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogCommentItemLongEventLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancelTv;

  @NonNull
  public final TextView dialogCopyTv;

  @NonNull
  public final TextView dialogDelTv;

  /**
   * Plain View fields: bind needs these views present but does not depend on their class.
   */
  @NonNull
  public final View dialogItemCancelSplitView;

  @NonNull
  public final View dialogItemSplitView;

  /**
   * Stores references as passed, without checks, so values built outside bind are not verified.
   */
  public DialogCommentItemLongEventLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancelTv, @NonNull TextView dialogCopyTv,
      @NonNull TextView dialogDelTv, @NonNull View dialogItemCancelSplitView,
      @NonNull View dialogItemSplitView) {
    this.rootView = rootView;
    this.dialogCancelTv = dialogCancelTv;
    this.dialogCopyTv = dialogCopyTv;
    this.dialogDelTv = dialogDelTv;
    this.dialogItemCancelSplitView = dialogItemCancelSplitView;
    this.dialogItemSplitView = dialogItemSplitView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentItemLongEventLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentItemLongEventLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the ConstraintLayout root.
    // attachToRoot is false, so the add below runs only when attachToParent is true, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_comment_item_long_event_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentItemLongEventLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancel_tv;
      TextView dialogCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancelTv == null) {
        break missingId;
      }

      id = R.id.dialog_copy_tv;
      TextView dialogCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCopyTv == null) {
        break missingId;
      }

      id = R.id.dialog_del_tv;
      TextView dialogDelTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogDelTv == null) {
        break missingId;
      }

      id = R.id.dialog_item_cancel_split_view;
      View dialogItemCancelSplitView = ViewBindings.findChildViewById(rootView, id);
      if (dialogItemCancelSplitView == null) {
        break missingId;
      }

      // dialog_item_split_view is also looked up by the choose-picture and cm-fab bindings. This
      // lookup runs last, so it is reported only if the four children before it were all found.
      id = R.id.dialog_item_split_view;
      View dialogItemSplitView = ViewBindings.findChildViewById(rootView, id);
      if (dialogItemSplitView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new DialogCommentItemLongEventLayoutBinding((ConstraintLayout) rootView,
          dialogCancelTv, dialogCopyTv, dialogDelTv, dialogItemCancelSplitView, dialogItemSplitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
