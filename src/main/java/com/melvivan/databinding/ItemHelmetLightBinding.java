/*
 * Inflates item_helmet_light and binds a RelativeLayout root with a TextView, an ImageView and a
 * plain View, all looked up by id. bind checks the three ids in order (label, icon, split line),
 * stops at the first that is absent and reports it by resource name. A binding therefore exists
 * only when all three were found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemHelmetLightBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView menuLightListviewItems;

  @NonNull
  public final ImageView menuLightListviewItemsIcon;

  /**
   * Typed only as View, so any widget class carrying the split_line id satisfies the lookup.
   */
  @NonNull
  public final View splitLine;

  public ItemHelmetLightBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView menuLightListviewItems, @NonNull ImageView menuLightListviewItemsIcon,
      @NonNull View splitLine) {
    this.rootView = rootView;
    this.menuLightListviewItems = menuLightListviewItems;
    this.menuLightListviewItemsIcon = menuLightListviewItemsIcon;
    this.splitLine = splitLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHelmetLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHelmetLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added below, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.item_helmet_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHelmetLightBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.menu_light_listview_items;
      // findChildViewById is generic, so its result is assigned to the declared type without an
      // explicit cast. A view of the wrong class under this id fails with ClassCastException here
      // rather than taking the missing-view path.
      TextView menuLightListviewItems = ViewBindings.findChildViewById(rootView, id);
      if (menuLightListviewItems == null) {
        break missingId;
      }

      id = R.id.menu_light_listview_items_icon;
      ImageView menuLightListviewItemsIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuLightListviewItemsIcon == null) {
        break missingId;
      }

      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      return new ItemHelmetLightBinding((RelativeLayout) rootView, menuLightListviewItems,
          menuLightListviewItemsIcon, splitLine);
    }
    // Example: if the label and icon are found but split_line is not, id still holds
    // R.id.split_line, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
