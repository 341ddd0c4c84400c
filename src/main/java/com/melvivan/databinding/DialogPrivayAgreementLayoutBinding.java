/*
 * Resolves the seven child views of dialog_privay_agreement_layout, held under a RelativeLayout
 * root, into final fields. inflate builds the view tree from that resource and calls bind. bind
 * looks up each id in a fixed order, and only after all seven are found does it call the
 * constructor. When a view is missing, its resource name goes to NullChecks2.fail instead.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogPrivayAgreementLayoutBinding implements ViewBinding {

  @NonNull public final RelativeLayout rootView;

  @NonNull public final ImageView paIv;

  @NonNull public final TextView pvAgreeTv;

  @NonNull public final TextView pvCancelTv;

  @NonNull public final ScrollView pvContentSv;

  @NonNull public final TextView pvContentTv;

  @NonNull public final TextView pvTipsTv;

  @NonNull public final TextView pvTitleTv;

  /**
   * The constructor performs no lookups or checks; when it is called directly, the caller must
   * supply views that really belong to rootView.
   */
  public DialogPrivayAgreementLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView paIv, @NonNull TextView pvAgreeTv, @NonNull TextView pvCancelTv,
      @NonNull ScrollView pvContentSv, @NonNull TextView pvContentTv, @NonNull TextView pvTipsTv,
      @NonNull TextView pvTitleTv) {
    this.rootView = rootView;
    this.paIv = paIv;
    this.pvAgreeTv = pvAgreeTv;
    this.pvCancelTv = pvCancelTv;
    this.pvContentSv = pvContentSv;
    this.pvContentTv = pvContentTv;
    this.pvTipsTv = pvTipsTv;
    this.pvTitleTv = pvTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivayAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivayAgreementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root itself, which is what
    // bind and its cast expect.
    View root = inflater.inflate(R.layout.dialog_privay_agreement_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogPrivayAgreementLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // id is overwritten before every lookup, so after a break it holds the id that failed.
    // Example: a tree lacking only pv_tips_tv passes the first five lookups and reports
    // pv_tips_tv.
    missingId: {
      id = R.id.pa_iv;
      ImageView paIv = ViewBindings.findChildViewById(rootView, id);
      if (paIv == null) {
        break missingId;
      }

      id = R.id.pv_agree_tv;
      TextView pvAgreeTv = ViewBindings.findChildViewById(rootView, id);
      if (pvAgreeTv == null) {
        break missingId;
      }

      id = R.id.pv_cancel_tv;
      TextView pvCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (pvCancelTv == null) {
        break missingId;
      }

      id = R.id.pv_content_sv;
      // The lookup result is assigned to a ScrollView, so a different view type under this id
      // throws ClassCastException.
      ScrollView pvContentSv = ViewBindings.findChildViewById(rootView, id);
      if (pvContentSv == null) {
        break missingId;
      }

      id = R.id.pv_content_tv;
      TextView pvContentTv = ViewBindings.findChildViewById(rootView, id);
      if (pvContentTv == null) {
        break missingId;
      }

      id = R.id.pv_tips_tv;
      TextView pvTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (pvTipsTv == null) {
        break missingId;
      }

      id = R.id.pv_title_tv;
      TextView pvTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (pvTitleTv == null) {
        break missingId;
      }

      // All seven lookups succeeded, and the root must be a RelativeLayout for the cast.
      return new DialogPrivayAgreementLayoutBinding((RelativeLayout) rootView, paIv, pvAgreeTv,
          pvCancelTv, pvContentSv, pvContentTv, pvTipsTv, pvTitleTv);
    }
    // getResourceName builds the readable resource name for the id left in id.
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
