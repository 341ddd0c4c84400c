/*
 * Binds the item_national_area layout: a LinearLayout root holding three TextViews, a
 * RelativeLayout, a LinearLayout and a plain View, all required. inflate produces the tree and
 * calls bind, which checks each child id in turn. It then returns a holder whose final fields
 * point at those same view objects. The layout and this lookup list must stay in step, because any
 * id dropped from the layout makes every bind fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemNationalAreaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView backTv;

  @NonNull
  public final RelativeLayout bodyRl;

  @NonNull
  public final View dividingLineView;

  @NonNull
  public final TextView frontTv;

  @NonNull
  public final LinearLayout titleLl;

  @NonNull
  public final TextView titleTv;

  public ItemNationalAreaBinding(@NonNull LinearLayout rootView, @NonNull TextView backTv,
      @NonNull RelativeLayout bodyRl, @NonNull View dividingLineView, @NonNull TextView frontTv,
      @NonNull LinearLayout titleLl, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.bodyRl = bodyRl;
    this.dividingLineView = dividingLineView;
    this.frontTv = frontTv;
    this.titleLl = titleLl;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNationalAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNationalAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false resolves the root's layout_* attributes
    // against the parent's LayoutParams without adding the root yet.
    View root = inflater.inflate(R.layout.item_national_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNationalAreaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.back_tv;
      TextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.body_rl;
      RelativeLayout bodyRl = ViewBindings.findChildViewById(rootView, id);
      if (bodyRl == null) {
        break missingId;
      }

      // A plain View is enough here, so any widget type with this id is accepted. The typed
      // lookups above and below would instead throw ClassCastException on a type mismatch.
      id = R.id.dividing_line_view;
      View dividingLineView = ViewBindings.findChildViewById(rootView, id);
      if (dividingLineView == null) {
        break missingId;
      }

      id = R.id.front_tv;
      TextView frontTv = ViewBindings.findChildViewById(rootView, id);
      if (frontTv == null) {
        break missingId;
      }

      // The search also reaches nested groups, so title_tv is found whether it sits directly under
      // the root or inside title_ll.
      id = R.id.title_ll;
      LinearLayout titleLl = ViewBindings.findChildViewById(rootView, id);
      if (titleLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ItemNationalAreaBinding((LinearLayout) rootView, backTv, bodyRl, dividingLineView,
          frontTv, titleLl, titleTv);
    }
    // getResourceName yields the full package:id/entry form for the failed id, and throws
    // Resources.NotFoundException if the id is not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
