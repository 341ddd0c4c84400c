/*
 * Holds typed references to the views of the activity_http_test layout, a LinearLayout root with
 * five TextViews. A caller either calls inflate, which builds the tree and hands it to bind, or
 * calls bind directly on a tree that is already inflated. bind looks up each child by ID and
 * passes them all to the constructor, so every field is set once and points into that one tree.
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

public final class ActivityHttpTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvEur;

  @NonNull
  public final TextView tvHk;

  @NonNull
  public final TextView tvRelease;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvUsa;

  public ActivityHttpTestBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEur,
      @NonNull TextView tvHk, @NonNull TextView tvRelease, @NonNull TextView tvTest,
      @NonNull TextView tvUsa) {
    this.rootView = rootView;
    this.tvEur = tvEur;
    this.tvHk = tvHk;
    this.tvRelease = tvRelease;
    this.tvTest = tvTest;
    this.tvUsa = tvUsa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHttpTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no layout params, and the new view
    // is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHttpTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attach were true, the inflater would return the parent instead of the new root, so false
    // is passed here and attaching is done below; when attachToParent is true, parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_http_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHttpTestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view, checked in the order tv_eur, tv_hk, tv_release, tv_test, tv_usa.
    missingId: {
      id = R.id.tv_eur;
      TextView tvEur = ViewBindings.findChildViewById(rootView, id);
      if (tvEur == null) {
        break missingId;
      }

      id = R.id.tv_hk;
      TextView tvHk = ViewBindings.findChildViewById(rootView, id);
      if (tvHk == null) {
        break missingId;
      }

      id = R.id.tv_release;
      TextView tvRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvRelease == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_usa;
      TextView tvUsa = ViewBindings.findChildViewById(rootView, id);
      if (tvUsa == null) {
        break missingId;
      }

      return new ActivityHttpTestBinding((LinearLayout) rootView, tvEur, tvHk, tvRelease, tvTest,
          tvUsa);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
