/*
 * Inflates item_lts_ota_layout and binds a ConstraintLayout root with two parallel groups, each of
 * an ImageView, a ProgressBar and a TextView: one group under the l ids and one under the r ids.
 * bind looks up all six in order, every l view before any r view, and builds the binding only when
 * every one is present. Otherwise it reports the first absent id by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemLtsOtaLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ltsOtaLIv;

  @NonNull
  public final ProgressBar ltsOtaLPb;

  @NonNull
  public final TextView ltsOtaLTv;

  @NonNull
  public final ImageView ltsOtaRIv;

  @NonNull
  public final ProgressBar ltsOtaRPb;

  @NonNull
  public final TextView ltsOtaRTv;

  /**
   * Six views are taken by position, and bind passes them in lookup order. Because both groups
   * share the same three types, mixing up the l and r arguments would still compile.
   */
  public ItemLtsOtaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ltsOtaLIv, @NonNull ProgressBar ltsOtaLPb, @NonNull TextView ltsOtaLTv,
      @NonNull ImageView ltsOtaRIv, @NonNull ProgressBar ltsOtaRPb, @NonNull TextView ltsOtaRTv) {
    this.rootView = rootView;
    this.ltsOtaLIv = ltsOtaLIv;
    this.ltsOtaLPb = ltsOtaLPb;
    this.ltsOtaLTv = ltsOtaLTv;
    this.ltsOtaRIv = ltsOtaRIv;
    this.ltsOtaRPb = ltsOtaRPb;
    this.ltsOtaRTv = ltsOtaRTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLtsOtaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLtsOtaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added below, and a non-null
    // parent is then required.
    View root = inflater.inflate(R.layout.item_lts_ota_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLtsOtaLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.lts_ota_l_iv;
      ImageView ltsOtaLIv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaLIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_l_pb;
      // ProgressBar is the declared type, so a different class under lts_ota_l_pb fails with
      // ClassCastException at this assignment rather than reaching the missing-view report.
      ProgressBar ltsOtaLPb = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaLPb == null) {
        break missingId;
      }

      id = R.id.lts_ota_l_tv;
      TextView ltsOtaLTv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaLTv == null) {
        break missingId;
      }

      id = R.id.lts_ota_r_iv;
      ImageView ltsOtaRIv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaRIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_r_pb;
      ProgressBar ltsOtaRPb = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaRPb == null) {
        break missingId;
      }

      id = R.id.lts_ota_r_tv;
      TextView ltsOtaRTv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaRTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless rootView is a ConstraintLayout.
      return new ItemLtsOtaLayoutBinding((ConstraintLayout) rootView, ltsOtaLIv, ltsOtaLPb,
          ltsOtaLTv, ltsOtaRIv, ltsOtaRPb, ltsOtaRTv);
    }
    // Example: if all three l views are found and lts_ota_r_iv is absent, the last two lookups
    // never run and the message names lts_ota_r_iv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
