/*
 * Inflates item_lts_comm_layout and binds a ConstraintLayout root with four children: an end
 * ImageView, two TextViews and a SwitchCompat. bind looks them up in a fixed order (end icon, end
 * value, name, switch) and builds the binding only when all four exist. Otherwise it reports the
 * first absent id by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemLtsCommLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemLtsEndIv;

  @NonNull
  public final TextView itemLtsEndValTv;

  @NonNull
  public final TextView itemLtsNameTv;

  /**
   * Declared as SwitchCompat, so the view under item_lts_switch_swt must be that class or a
   * subclass. A different class fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SwitchCompat itemLtsSwitchSwt;

  public ItemLtsCommLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemLtsEndIv, @NonNull TextView itemLtsEndValTv,
      @NonNull TextView itemLtsNameTv, @NonNull SwitchCompat itemLtsSwitchSwt) {
    this.rootView = rootView;
    this.itemLtsEndIv = itemLtsEndIv;
    this.itemLtsEndValTv = itemLtsEndValTv;
    this.itemLtsNameTv = itemLtsNameTv;
    this.itemLtsSwitchSwt = itemLtsSwitchSwt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLtsCommLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLtsCommLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true the root is added below, and a non-null
    // parent is then required.
    View root = inflater.inflate(R.layout.item_lts_comm_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLtsCommLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.item_lts_end_iv;
      // Order matters only for the error: when several views are absent, the earliest in this
      // sequence is the one reported.
      ImageView itemLtsEndIv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsEndIv == null) {
        break missingId;
      }

      id = R.id.item_lts_end_val_tv;
      TextView itemLtsEndValTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsEndValTv == null) {
        break missingId;
      }

      id = R.id.item_lts_name_tv;
      TextView itemLtsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsNameTv == null) {
        break missingId;
      }

      id = R.id.item_lts_switch_swt;
      SwitchCompat itemLtsSwitchSwt = ViewBindings.findChildViewById(rootView, id);
      if (itemLtsSwitchSwt == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemLtsCommLayoutBinding((ConstraintLayout) rootView, itemLtsEndIv,
          itemLtsEndValTv, itemLtsNameTv, itemLtsSwitchSwt);
    }
    // Example: if the end icon and end value are found but the name is missing, the switch is
    // never looked up and id names item_lts_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
