/*
 * Gives typed access to the views of the fragment_cancel_account_submit layout: four TextViews, an
 * ImageView and a Guideline under a ConstraintLayout root. The inflate overloads create the tree
 * and always end in bind, which resolves the six children by id. bind returns the binding only
 * when all six are found; otherwise it builds an error from the first missing id. The fields are
 * final and public, so callers read them directly after binding.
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

public final class FragmentCancelAccountSubmitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView cancellationTv;

  @NonNull
  public final TextView currentAccountTipsTv;

  @NonNull
  public final TextView currentAccountTv;

  @NonNull
  public final ImageView tipsIv;

  /**
   * Required even though a Guideline only positions other views; a layout without top_baseline
   * fails to bind.
   */
  @NonNull
  public final Guideline topBaseline;

  /**
   * The constructor stores its arguments and checks nothing; bind is the route that ensures every
   * field is non-null.
   */
  public FragmentCancelAccountSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTv, @NonNull TextView cancellationTv,
      @NonNull TextView currentAccountTipsTv, @NonNull TextView currentAccountTv,
      @NonNull ImageView tipsIv, @NonNull Guideline topBaseline) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.cancellationTv = cancellationTv;
    this.currentAccountTipsTv = currentAccountTipsTv;
    this.currentAccountTv = currentAccountTv;
    this.tipsIv = tipsIv;
    this.topBaseline = topBaseline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelAccountSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelAccountSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater build layout parameters for the root, but the inflater never
    // attaches it. Adding happens below only when attachToParent is true, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.fragment_cancel_account_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelAccountSubmitBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    // Lookups run from cancel_tv to top_baseline and stop at the first null. The error therefore
    // names that one id even if later views are also missing.
    missingId: {
      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.cancellation_tv;
      TextView cancellationTv = ViewBindings.findChildViewById(rootView, id);
      if (cancellationTv == null) {
        break missingId;
      }

      id = R.id.current_account_tips_tv;
      TextView currentAccountTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountTipsTv == null) {
        break missingId;
      }

      id = R.id.current_account_tv;
      TextView currentAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (currentAccountTv == null) {
        break missingId;
      }

      id = R.id.tips_iv;
      // A view with id tips_iv of a class other than ImageView throws ClassCastException on this
      // assignment instead of taking the missing-id path.
      ImageView tipsIv = ViewBindings.findChildViewById(rootView, id);
      if (tipsIv == null) {
        break missingId;
      }

      id = R.id.top_baseline;
      Guideline topBaseline = ViewBindings.findChildViewById(rootView, id);
      if (topBaseline == null) {
        break missingId;
      }

      return new FragmentCancelAccountSubmitBinding((ConstraintLayout) rootView, cancelTv,
          cancellationTv, currentAccountTipsTv, currentAccountTv, tipsIv, topBaseline);
    }
    // Runs only after a break; getResourceName turns the stored numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
