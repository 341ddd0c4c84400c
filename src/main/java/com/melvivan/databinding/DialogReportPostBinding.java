/*
 * Holds the dialog_report_post views: a LinearLayout root plus five children, including a
 * RecyclerView and a nested LinearLayout. inflate creates the tree and forwards its root to bind.
 * bind checks each id in sequence and either returns a fully populated instance or passes the
 * first missing id's name to NullChecks2.fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogReportPostBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  /**
   * A separate LinearLayout found under the root, not the root itself, which sits in rootView.
   */
  @NonNull public final LinearLayout bottomLl;

  @NonNull public final TextView negativeTv;

  @NonNull public final TextView positiveTv;

  @NonNull public final RecyclerView reportPostRcv;

  @NonNull public final View splitView;

  public DialogReportPostBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLl, @NonNull TextView negativeTv, @NonNull TextView positiveTv,
      @NonNull RecyclerView reportPostRcv, @NonNull View splitView) {
    this.rootView = rootView;
    this.bottomLl = bottomLl;
    this.negativeTv = negativeTv;
    this.positiveTv = positiveTv;
    this.reportPostRcv = reportPostRcv;
    this.splitView = splitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the inflated root; attaching, when asked, is done by addView,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogReportPostBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // Lookups run in the order bottom_ll, negative_tv, positive_tv, report_post_rcv, split_view;
    // the first one that fails decides the reported id.
    missingId: {
      id = R.id.bottom_ll;
      LinearLayout bottomLl = ViewBindings.findChildViewById(rootView, id);
      if (bottomLl == null) {
        break missingId;
      }

      // negative_tv and positive_tv are shared app-wide id constants, but the search stays inside
      // this root's subtree.
      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      id = R.id.positive_tv;
      TextView positiveTv = ViewBindings.findChildViewById(rootView, id);
      if (positiveTv == null) {
        break missingId;
      }

      id = R.id.report_post_rcv;
      RecyclerView reportPostRcv = ViewBindings.findChildViewById(rootView, id);
      if (reportPostRcv == null) {
        break missingId;
      }

      id = R.id.split_view;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new DialogReportPostBinding((LinearLayout) rootView, bottomLl, negativeTv,
          positiveTv, reportPostRcv, splitView);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
