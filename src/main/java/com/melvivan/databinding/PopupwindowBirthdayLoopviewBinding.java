/*
 * Binds the popupwindow_birthday_loopview layout: three LoopView wheels (left, center, right), a
 * top RelativeLayout, and a confirm ImageView, all under a LinearLayout root. inflate builds the
 * tree and calls bind. bind finds each child by id and exposes the root a second time as parentLl.
 * A binding exists only when all five child views are found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.loopview.LoopView;

import unnamed.NullChecks2;

public final class PopupwindowBirthdayLoopviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LoopView birthLoopviewCenter;

  @NonNull
  public final LoopView birthLoopviewLeft;

  @NonNull
  public final LoopView birthLoopviewRight;

  /**
   * The field name keeps the id's spelling, birthloopview_top_rl, rather than matching the
   * LoopView field names.
   */
  @NonNull
  public final RelativeLayout birthloopviewTopRl;

  /**
   * Not looked up: it is the root itself, so parentLl and rootView refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout parentLl;

  @NonNull
  public final ImageView confIv;

  /**
   * Takes rootView and parentLl as separate arguments even though bind passes the same object for
   * both.
   */
  public PopupwindowBirthdayLoopviewBinding(@NonNull LinearLayout rootView,
      @NonNull LoopView birthLoopviewCenter, @NonNull LoopView birthLoopviewLeft,
      @NonNull LoopView birthLoopviewRight, @NonNull RelativeLayout birthloopviewTopRl,
      @NonNull LinearLayout parentLl, @NonNull ImageView confIv) {
    this.rootView = rootView;
    this.birthLoopviewCenter = birthLoopviewCenter;
    this.birthLoopviewLeft = birthLoopviewLeft;
    this.birthLoopviewRight = birthLoopviewRight;
    this.birthloopviewTopRl = birthloopviewTopRl;
    this.parentLl = parentLl;
    this.confIv = confIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupwindowBirthdayLoopviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupwindowBirthdayLoopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_birthday_loopview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupwindowBirthdayLoopviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The wheels are searched center first, then left, then right, so a layout missing several
      // of them reports birth_loopview_center first.
      id = R.id.birth_loopview_center;
      LoopView birthLoopviewCenter = ViewBindings.findChildViewById(rootView, id);
      if (birthLoopviewCenter == null) {
        break missingId;
      }

      id = R.id.birth_loopview_left;
      LoopView birthLoopviewLeft = ViewBindings.findChildViewById(rootView, id);
      if (birthLoopviewLeft == null) {
        break missingId;
      }

      id = R.id.birth_loopview_right;
      LoopView birthLoopviewRight = ViewBindings.findChildViewById(rootView, id);
      if (birthLoopviewRight == null) {
        break missingId;
      }

      id = R.id.birthloopview_top_rl;
      RelativeLayout birthloopviewTopRl = ViewBindings.findChildViewById(rootView, id);
      if (birthloopviewTopRl == null) {
        break missingId;
      }

      // Cast here, between the lookups, so a root that is not a LinearLayout throws
      // ClassCastException before the confirm icon is searched.
      LinearLayout parentLl = (LinearLayout) rootView;

      // The field is confIv while the id is me_birthloopview_conf_iv; the error message names the
      // id, not the field.
      id = R.id.me_birthloopview_conf_iv;
      ImageView confIv = ViewBindings.findChildViewById(rootView, id);
      if (confIv == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same object already held in parentLl.
      return new PopupwindowBirthdayLoopviewBinding((LinearLayout) rootView, birthLoopviewCenter,
          birthLoopviewLeft, birthLoopviewRight, birthloopviewTopRl, parentLl, confIv);
    }
    // id holds the failing step's id, for example R.id.birthloopview_top_rl when all three wheels
    // are found but the top layout is not.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
