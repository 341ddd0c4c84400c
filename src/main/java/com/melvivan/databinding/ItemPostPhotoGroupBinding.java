/*
 * Inflates or wraps the item_post_photo_group layout and binds its LinearLayout root plus three
 * descendants: a frame layout, a horizontal recycler view and a preview text view. Inflation
 * funnels into bind, which finds each child once and builds an immutable holder.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.HorizontalRecyclerView;
import com.melvivan.widget.PicturePreviewTextView;

import unnamed.NullChecks2;

public final class ItemPostPhotoGroupBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout itemGroupContentFl;

  @NonNull
  public final HorizontalRecyclerView itemPostPhotoRv;

  @NonNull
  public final PicturePreviewTextView picPreviewCountTv;

  public ItemPostPhotoGroupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout itemGroupContentFl, @NonNull HorizontalRecyclerView itemPostPhotoRv,
      @NonNull PicturePreviewTextView picPreviewCountTv) {
    this.rootView = rootView;
    this.itemGroupContentFl = itemGroupContentFl;
    this.itemPostPhotoRv = itemPostPhotoRv;
    this.picPreviewCountTv = picPreviewCountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostPhotoGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostPhotoGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is always the inflated layout root; when
    // attachToParent is true the view is added to parent afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_post_photo_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostPhotoGroupBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches only the root's children and their descendants, never the root
    // itself. The three lookups run in order and the first miss breaks out with id naming it; if
    // only pic_preview_count_tv is absent, id ends as R.id.pic_preview_count_tv.
    missingId: {
      id = R.id.item_group_content_fl;
      FrameLayout itemGroupContentFl = ViewBindings.findChildViewById(rootView, id);
      if (itemGroupContentFl == null) {
        break missingId;
      }

      id = R.id.item_post_photo_rv;
      HorizontalRecyclerView itemPostPhotoRv = ViewBindings.findChildViewById(rootView, id);
      if (itemPostPhotoRv == null) {
        break missingId;
      }

      id = R.id.pic_preview_count_tv;
      PicturePreviewTextView picPreviewCountTv = ViewBindings.findChildViewById(rootView, id);
      if (picPreviewCountTv == null) {
        break missingId;
      }

      return new ItemPostPhotoGroupBinding((LinearLayout) rootView, itemGroupContentFl,
          itemPostPhotoRv, picPreviewCountTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
