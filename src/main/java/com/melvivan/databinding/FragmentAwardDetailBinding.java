/*
 * Gives typed access to the views of the fragment_award_detail layout: a ConstraintLayout root
 * holding four TextViews, an ImageView and a Guideline. A fragment calls inflate, or calls bind on
 * an existing tree, and then fills the fields. bind checks six ids in order and returns a binding
 * only when every one is found.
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

public final class FragmentAwardDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView awardActivityTv;

  @NonNull
  public final TextView awardDateTv;

  @NonNull
  public final TextView awardDesTv;

  @NonNull
  public final ImageView awardIv;

  @NonNull
  public final TextView awardNameTv;

  /**
   * The Guideline is a required child like the others, so a layout without top_gl cannot be bound
   * even though the guideline draws nothing.
   */
  @NonNull
  public final Guideline topGl;

  public FragmentAwardDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awardActivityTv, @NonNull TextView awardDateTv,
      @NonNull TextView awardDesTv, @NonNull ImageView awardIv, @NonNull TextView awardNameTv,
      @NonNull Guideline topGl) {
    this.rootView = rootView;
    this.awardActivityTv = awardActivityTv;
    this.awardDateTv = awardDateTv;
    this.awardDesTv = awardDesTv;
    this.awardIv = awardIv;
    this.awardNameTv = awardNameTv;
    this.topGl = topGl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAwardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAwardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_award_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAwardDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.award_activity_tv;
      TextView awardActivityTv = ViewBindings.findChildViewById(rootView, id);
      if (awardActivityTv == null) {
        break missingId;
      }

      id = R.id.award_date_tv;
      TextView awardDateTv = ViewBindings.findChildViewById(rootView, id);
      if (awardDateTv == null) {
        break missingId;
      }

      id = R.id.award_des_tv;
      TextView awardDesTv = ViewBindings.findChildViewById(rootView, id);
      if (awardDesTv == null) {
        break missingId;
      }

      id = R.id.award_iv;
      // findChildViewById is generic, and the result is cast to the declared type on assignment. A
      // view with id award_iv that is not an ImageView throws ClassCastException here instead of
      // taking the missing-id path.
      ImageView awardIv = ViewBindings.findChildViewById(rootView, id);
      if (awardIv == null) {
        break missingId;
      }

      id = R.id.award_name_tv;
      TextView awardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (awardNameTv == null) {
        break missingId;
      }

      id = R.id.top_gl;
      Guideline topGl = ViewBindings.findChildViewById(rootView, id);
      if (topGl == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; several are TextViews, so a swap
      // still compiles but binds the wrong view to a field.
      return new FragmentAwardDetailBinding((ConstraintLayout) rootView, awardActivityTv,
          awardDateTv, awardDesTv, awardIv, awardNameTv, topGl);
    }
    // id holds the lookup that broke out of the block; getResourceName gives its readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
