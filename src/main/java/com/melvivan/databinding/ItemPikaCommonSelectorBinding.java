/*
 * Wraps the item_pika_common_selector layout, a ConstraintLayout root with three ImageViews and
 * two TextViews. The inflate overloads build the tree and delegate to bind, which resolves each id
 * in turn and constructs the holder once all five are present. Any absent view sends its resource
 * name to NullChecks2.throwNpe. A layout lacking one of these ids therefore can never be bound,
 * even if callers never use that view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemPikaCommonSelectorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final ImageView ivEndArrow;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final TextView tvEndText;

  @NonNull
  public final TextView tvLeftText;

  /**
   * Takes the views as already resolved and keeps them as given, without checking them against
   * each other or against rootView.
   */
  public ItemPikaCommonSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivChecked, @NonNull ImageView ivEndArrow, @NonNull ImageView ivRedDot,
      @NonNull TextView tvEndText, @NonNull TextView tvLeftText) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.ivEndArrow = ivEndArrow;
    this.ivRedDot = ivRedDot;
    this.tvEndText = tvEndText;
    this.tvLeftText = tvLeftText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPikaCommonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is not attached and has no parent to
    // resolve its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPikaCommonSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pika_common_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPikaCommonSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.iv_end_arrow;
      ImageView ivEndArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivEndArrow == null) {
        break missingId;
      }

      // The lookup order fixes which id gets reported. When iv_red_dot and tv_left_text are both
      // gone, iv_red_dot is named because tv_left_text is never reached.
      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.tv_end_text;
      TextView tvEndText = ViewBindings.findChildViewById(rootView, id);
      if (tvEndText == null) {
        break missingId;
      }

      id = R.id.tv_left_text;
      TextView tvLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftText == null) {
        break missingId;
      }

      return new ItemPikaCommonSelectorBinding((ConstraintLayout) rootView, ivChecked, ivEndArrow,
          ivRedDot, tvEndText, tvLeftText);
    }
    // getResourceName turns the int id back into its package:id/entry name for the message, and
    // throws Resources.NotFoundException for an id outside the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
