/*
 * Gives typed access to the item_cm_detail_layout tree: a SquareFrameLayout root with two
 * ImageViews and a ProgressBar. inflate creates the tree and hands it to bind. bind resolves the
 * children in the order itemDesIv, itemIv, itemLoadingPb and constructs the holder only when all
 * three exist.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.SquareFrameLayout;

import unnamed.NullChecks2;

public final class ItemCmDetailLayoutBinding implements ViewBinding {
  @NonNull
  public final SquareFrameLayout rootView;

  @NonNull
  public final ImageView itemDesIv;

  @NonNull
  public final ImageView itemIv;

  @NonNull
  public final ProgressBar itemLoadingPb;

  public ItemCmDetailLayoutBinding(@NonNull SquareFrameLayout rootView,
      @NonNull ImageView itemDesIv, @NonNull ImageView itemIv, @NonNull ProgressBar itemLoadingPb) {
    this.rootView = rootView;
    this.itemDesIv = itemDesIv;
    this.itemIv = itemIv;
    this.itemLoadingPb = itemLoadingPb;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCmDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCmDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_cm_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCmDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order decides what is reported: with itemDesIv present but both itemIv and
    // itemLoadingPb absent, the break happens at item_iv, and that id is in the message.
    missingId: {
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

      id = R.id.item_loading_pb;
      ProgressBar itemLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (itemLoadingPb == null) {
        break missingId;
      }

      return new ItemCmDetailLayoutBinding((SquareFrameLayout) rootView, itemDesIv, itemIv,
          itemLoadingPb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the resource name of the id assigned just before the break; the return null
    // below runs only if this call returns normally.
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
