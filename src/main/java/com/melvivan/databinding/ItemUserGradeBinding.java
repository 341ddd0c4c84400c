/*
 * Binds the item_user_grade row to fifteen typed fields: a RelativeLayout root and fourteen
 * descendants (layouts, image views and text views). Both inflate overloads produce the tree and
 * pass it to bind. bind searches for each of the fourteen IDs in a fixed order, stops at the first
 * one that is absent, and otherwise passes all of them, in that same order, to the constructor.
 * Ten of these ID names are also looked up by ItemUserGradeEnableBinding, which binds a different
 * layout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemUserGradeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a LinearLayout, so bind looks up item_end_rl with that type.
   */
  @NonNull
  public final LinearLayout itemEndRl;

  @NonNull
  public final LinearLayout itemNormalLl;

  @NonNull
  public final ImageView itemUserGradeAvatarIv;

  @NonNull
  public final TextView itemUserGradeEndTv;

  @NonNull
  public final TextView itemUserGradeEndUnitTv;

  @NonNull
  public final ImageView itemUserGradeFillLineIv;

  @NonNull
  public final ImageView itemUserGradeLineIv;

  @NonNull
  public final RelativeLayout itemUserGradeLineRl;

  @NonNull
  public final RelativeLayout itemUserGradeLl;

  @NonNull
  public final RelativeLayout itemUserGradeRl;

  @NonNull
  public final TextView itemUserGradeStartTv;

  @NonNull
  public final TextView itemUserGradeStartUnitTv;

  @NonNull
  public final ImageView itemUserGradeTopLineIv;

  @NonNull
  public final TextView userGradeTopTv;

  /**
   * Parameter order matches the order in which bind finds the views. Each argument is stored as
   * given, with no checks beyond the annotations.
   */
  public ItemUserGradeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout itemEndRl,
      @NonNull LinearLayout itemNormalLl, @NonNull ImageView itemUserGradeAvatarIv,
      @NonNull TextView itemUserGradeEndTv, @NonNull TextView itemUserGradeEndUnitTv,
      @NonNull ImageView itemUserGradeFillLineIv, @NonNull ImageView itemUserGradeLineIv,
      @NonNull RelativeLayout itemUserGradeLineRl, @NonNull RelativeLayout itemUserGradeLl,
      @NonNull RelativeLayout itemUserGradeRl, @NonNull TextView itemUserGradeStartTv,
      @NonNull TextView itemUserGradeStartUnitTv, @NonNull ImageView itemUserGradeTopLineIv,
      @NonNull TextView userGradeTopTv) {
    this.rootView = rootView;
    this.itemEndRl = itemEndRl;
    this.itemNormalLl = itemNormalLl;
    this.itemUserGradeAvatarIv = itemUserGradeAvatarIv;
    this.itemUserGradeEndTv = itemUserGradeEndTv;
    this.itemUserGradeEndUnitTv = itemUserGradeEndUnitTv;
    this.itemUserGradeFillLineIv = itemUserGradeFillLineIv;
    this.itemUserGradeLineIv = itemUserGradeLineIv;
    this.itemUserGradeLineRl = itemUserGradeLineRl;
    this.itemUserGradeLl = itemUserGradeLl;
    this.itemUserGradeRl = itemUserGradeRl;
    this.itemUserGradeStartTv = itemUserGradeStartTv;
    this.itemUserGradeStartUnitTv = itemUserGradeStartUnitTv;
    this.itemUserGradeTopLineIv = itemUserGradeTopLineIv;
    this.userGradeTopTv = userGradeTopTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root as a RelativeLayout, a narrower type than the View that ViewBinding
    // declares, so callers can use RelativeLayout methods directly.
    return rootView;
  }

  @NonNull
  public static ItemUserGradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the row gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params during inflation. The view is added afterwards when
    // attachToParent is true, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.item_user_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGradeBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out of this block with id holding the ID just tried. For example,
    // if only user_grade_top_tv is absent, the first thirteen lookups succeed, and the message
    // names user_grade_top_tv.
    missingId: {
      // Lookups run in this order, so when several IDs are missing, only the earliest one is
      // reported.
      id = R.id.item_end_rl;
      LinearLayout itemEndRl = ViewBindings.findChildViewById(rootView, id);
      if (itemEndRl == null) {
        break missingId;
      }

      id = R.id.item_normal_ll;
      LinearLayout itemNormalLl = ViewBindings.findChildViewById(rootView, id);
      if (itemNormalLl == null) {
        break missingId;
      }

      // The same ID name is used in the item_user_grade_enable layout, and
      // ItemUserGradeEnableBinding looks it up there with the same type.
      id = R.id.item_user_grade_avatar_iv;
      ImageView itemUserGradeAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_end_tv;
      TextView itemUserGradeEndTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeEndTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_end_unit_tv;
      TextView itemUserGradeEndUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeEndUnitTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_fill_line_iv;
      ImageView itemUserGradeFillLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeFillLineIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_line_iv;
      ImageView itemUserGradeLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeLineIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_line_rl;
      // Three different RelativeLayout children are fetched: item_user_grade_line_rl,
      // item_user_grade_ll and item_user_grade_rl. Each must exist separately.
      RelativeLayout itemUserGradeLineRl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeLineRl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_ll;
      RelativeLayout itemUserGradeLl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeLl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_rl;
      RelativeLayout itemUserGradeRl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeRl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_start_tv;
      TextView itemUserGradeStartTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeStartTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_start_unit_tv;
      TextView itemUserGradeStartUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeStartUnitTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_top_line_iv;
      ImageView itemUserGradeTopLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeTopLineIv == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the constructor below means all fourteen children were
      // found.
      id = R.id.user_grade_top_tv;
      TextView userGradeTopTv = ViewBindings.findChildViewById(rootView, id);
      if (userGradeTopTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be one, or this
      // throws ClassCastException.
      return new ItemUserGradeBinding((RelativeLayout) rootView, itemEndRl, itemNormalLl,
          itemUserGradeAvatarIv, itemUserGradeEndTv, itemUserGradeEndUnitTv, itemUserGradeFillLineIv,
          itemUserGradeLineIv, itemUserGradeLineRl, itemUserGradeLl, itemUserGradeRl,
          itemUserGradeStartTv, itemUserGradeStartUnitTv, itemUserGradeTopLineIv, userGradeTopTv);
    }
    // Converts id to its resource name for the message. The helper receives the full text, and
    // null is returned only if the helper call returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
