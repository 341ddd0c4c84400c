/*
 * Turns the item_member_marker_layout resource into a typed holder for its LinearLayout root and
 * one ImageView. inflate builds the view tree and passes its root to bind, which looks for the
 * ImageView by id among the root's descendants. Only when the ImageView is found does bind build
 * the holder; otherwise the id's resource name goes into the NullChecks2.throwNpe message.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemMemberMarkerLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ridingMemberIcon;

  public ItemMemberMarkerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ridingMemberIcon) {
    this.rootView = rootView;
    this.ridingMemberIcon = ridingMemberIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here and any attaching is done by hand below, so parent only lends
    // its layout params to the inflated root. attachToParent true with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_member_marker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberMarkerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.riding_member_icon;
      ImageView ridingMemberIcon = ViewBindings.findChildViewById(rootView, id);
      if (ridingMemberIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout.
      return new ItemMemberMarkerLayoutBinding((LinearLayout) rootView, ridingMemberIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
