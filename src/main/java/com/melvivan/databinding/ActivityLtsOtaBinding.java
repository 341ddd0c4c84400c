/*
 * Binds the activity_lts_ota layout: a ConstraintLayout root with a Guideline, two
 * CircleOtaProgressViews, an ImageView and six TextViews. inflate builds the tree and passes it to
 * bind, which resolves these ten children by ID in a fixed order. bind constructs the binding only
 * when every lookup succeeds; otherwise it reports the first ID that failed. The result gives
 * callers final typed fields for the progress views and the text views.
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
import com.melvivan.widget.CircleOtaProgressView;

import unnamed.NullChecks2;

public final class ActivityLtsOtaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The Guideline is bound like the other views, so its absence from the layout also fails bind.
   */
  @NonNull
  public final Guideline actLtsOtaGl;

  @NonNull
  public final TextView actLtsOtaL;

  @NonNull
  public final CircleOtaProgressView actLtsOtaLPb;

  @NonNull
  public final TextView actLtsOtaLStateTv;

  @NonNull
  public final TextView actLtsOtaR;

  @NonNull
  public final CircleOtaProgressView actLtsOtaRPb;

  @NonNull
  public final TextView actLtsOtaRStateTv;

  @NonNull
  public final TextView actLtsOtaStartTv;

  @NonNull
  public final ImageView actLtsOtaTopIv;

  @NonNull
  public final TextView actLtsOtaTopTv;

  public ActivityLtsOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline actLtsOtaGl, @NonNull TextView actLtsOtaL,
      @NonNull CircleOtaProgressView actLtsOtaLPb, @NonNull TextView actLtsOtaLStateTv,
      @NonNull TextView actLtsOtaR, @NonNull CircleOtaProgressView actLtsOtaRPb,
      @NonNull TextView actLtsOtaRStateTv, @NonNull TextView actLtsOtaStartTv,
      @NonNull ImageView actLtsOtaTopIv, @NonNull TextView actLtsOtaTopTv) {
    this.rootView = rootView;
    this.actLtsOtaGl = actLtsOtaGl;
    this.actLtsOtaL = actLtsOtaL;
    this.actLtsOtaLPb = actLtsOtaLPb;
    this.actLtsOtaLStateTv = actLtsOtaLStateTv;
    this.actLtsOtaR = actLtsOtaR;
    this.actLtsOtaRPb = actLtsOtaRPb;
    this.actLtsOtaRStateTv = actLtsOtaRStateTv;
    this.actLtsOtaStartTv = actLtsOtaStartTv;
    this.actLtsOtaTopIv = actLtsOtaTopIv;
    this.actLtsOtaTopTv = actLtsOtaTopTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLtsOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes give no layout params until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLtsOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false because with true the inflater would return the parent; the inflated root is
    // kept for bind, and addView handles attaching.
    View root = inflater.inflate(R.layout.activity_lts_ota, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLtsOtaBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the first missing view. For
    // example, if act_lts_ota_r_pb is missing, the five views checked before it have been found,
    // and the report names act_lts_ota_r_pb.
    missingId: {
      id = R.id.act_lts_ota_gl;
      Guideline actLtsOtaGl = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaGl == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_l;
      TextView actLtsOtaL = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaL == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_l_pb;
      // The generic lookup casts the result to CircleOtaProgressView, so a view with this ID of
      // another class throws ClassCastException here.
      CircleOtaProgressView actLtsOtaLPb = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaLPb == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_l_state_tv;
      TextView actLtsOtaLStateTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaLStateTv == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_r;
      TextView actLtsOtaR = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaR == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_r_pb;
      CircleOtaProgressView actLtsOtaRPb = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaRPb == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_r_state_tv;
      TextView actLtsOtaRStateTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaRStateTv == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_start_tv;
      TextView actLtsOtaStartTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaStartTv == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_top_iv;
      ImageView actLtsOtaTopIv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaTopIv == null) {
        break missingId;
      }

      id = R.id.act_lts_ota_top_tv;
      TextView actLtsOtaTopTv = ViewBindings.findChildViewById(rootView, id);
      if (actLtsOtaTopTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new ActivityLtsOtaBinding((ConstraintLayout) rootView, actLtsOtaGl, actLtsOtaL,
          actLtsOtaLPb, actLtsOtaLStateTv, actLtsOtaR, actLtsOtaRPb, actLtsOtaRStateTv,
          actLtsOtaStartTv, actLtsOtaTopIv, actLtsOtaTopTv);
    }
    // Turns the failing int ID into its package:type/entry name; null is returned only if
    // reportNull returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
