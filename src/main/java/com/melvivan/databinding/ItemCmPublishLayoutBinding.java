/*
 * Binds the item_cm_publish_layout tree, a LinearLayout root holding a FrameLayout, two ImageViews
 * and a Space. Inflation and binding are separate methods, so the same bind can wrap a tree
 * inflated elsewhere. bind checks the four ids in field order and builds the holder only when each
 * one is found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemCmPublishLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout itemAddFl;

  @NonNull
  public final ImageView itemDesIv;

  @NonNull
  public final ImageView itemIv;

  /**
   * Even the Space is required: a layout without item_space makes bind fail just as any other
   * missing child would.
   */
  @NonNull
  public final Space itemSpace;

  public ItemCmPublishLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout itemAddFl, @NonNull ImageView itemDesIv, @NonNull ImageView itemIv,
      @NonNull Space itemSpace) {
    this.rootView = rootView;
    this.itemAddFl = itemAddFl;
    this.itemDesIv = itemDesIv;
    this.itemIv = itemIv;
    this.itemSpace = itemSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCmPublishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent. That works only because attachToParent is
    // false; passing true with null would reach parent.addView and throw.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCmPublishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cm_publish_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCmPublishLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step assigns id before its lookup, so on a break id names the failing view; all four
    // lookups must succeed before the holder exists.
    missingId: {
      id = R.id.item_add_fl;
      FrameLayout itemAddFl = ViewBindings.findChildViewById(rootView, id);
      if (itemAddFl == null) {
        break missingId;
      }

      id = R.id.item_des_iv;
      ImageView itemDesIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDesIv == null) {
        break missingId;
      }

      id = R.id.item_iv;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);
      if (itemIv == null) {
        break missingId;
      }

      id = R.id.item_space;
      Space itemSpace = ViewBindings.findChildViewById(rootView, id);
      if (itemSpace == null) {
        break missingId;
      }

      // Reached only after all four lookups returned non-null; the root cast needs a LinearLayout.
      return new ItemCmPublishLayoutBinding((LinearLayout) rootView, itemAddFl, itemDesIv, itemIv,
          itemSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
