/*
 * Binds the activity_test_msg layout, a FrameLayout root with a RecyclerView and a Button, to
 * typed fields. inflate loads the layout and calls bind. bind looks up the list first and the
 * button second, and reports the first one missing by resource name through
 * NullChecks2.reportNull.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityTestMsgBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView actTestMsgRv;

  @NonNull
  public final Button btnGenerate;

  public ActivityTestMsgBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView actTestMsgRv, @NonNull Button btnGenerate) {
    this.rootView = rootView;
    this.actTestMsgRv = actTestMsgRv;
    this.btnGenerate = btnGenerate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, reaches bind. Attaching by
    // hand requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_test_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestMsgBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      // If act_test_msg_rv is missing, btn_generate is never searched, so the message names only
      // the list even when both views are absent.
      id = R.id.act_test_msg_rv;
      RecyclerView actTestMsgRv = ViewBindings.findChildViewById(rootView, id);
      if (actTestMsgRv == null) {
        break missingId;
      }

      id = R.id.btn_generate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      // The layout's root element must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityTestMsgBinding((FrameLayout) rootView, actTestMsgRv, btnGenerate);
    }
    // After a break, id still holds the ID whose lookup failed, so its resource name identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
