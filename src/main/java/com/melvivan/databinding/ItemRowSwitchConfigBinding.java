/*
 * Inflates or wraps the item_row_switch_config layout and binds its RelativeLayout root, a plain
 * View, an image view and a text view. bind finds the three descendants by id, stopping at the
 * first absent one, and builds an immutable holder when all are present.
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

public final class ItemRowSwitchConfigBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View itemSplitV;

  @NonNull
  public final ImageView itemSwitchIv;

  @NonNull
  public final RelativeLayout itemSwitchRl;

  @NonNull
  public final TextView itemTitleTv;

  public ItemRowSwitchConfigBinding(@NonNull RelativeLayout rootView,
      @NonNull View itemSplitV, @NonNull ImageView itemSwitchIv,
      @NonNull RelativeLayout itemSwitchRl, @NonNull TextView itemTitleTv) {
    this.rootView = rootView;
    this.itemSplitV = itemSplitV;
    this.itemSwitchIv = itemSwitchIv;
    this.itemSwitchRl = itemSwitchRl;
    this.itemTitleTv = itemTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowSwitchConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowSwitchConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root is the layout root bind expects; addView attaches it
    // afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_row_switch_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowSwitchConfigBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a miss at item_switch_iv leaves id equal to
    // R.id.item_switch_iv when the block is left.
    missingId: {
      id = R.id.item_split_v;
      View itemSplitV = ViewBindings.findChildViewById(rootView, id);
      if (itemSplitV == null) {
        break missingId;
      }

      id = R.id.item_switch_iv;
      ImageView itemSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitchIv == null) {
        break missingId;
      }

      // The root view itself is the switch row layout
      RelativeLayout itemSwitchRl = (RelativeLayout) rootView;

      // No lookup or id change happens for itemSwitchRl, since findChildViewById never matches the
      // root itself; the failure message can therefore name only the other three ids.
      id = R.id.item_title_tv;
      TextView itemTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTv == null) {
        break missingId;
      }

      // The root is cast twice, once above for itemSwitchRl and once here; once the first two
      // lookups succeed, a root that is not a RelativeLayout already throws ClassCastException at
      // the first cast.
      return new ItemRowSwitchConfigBinding((RelativeLayout) rootView, itemSplitV, itemSwitchIv,
          itemSwitchRl, itemTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
