/*
 * Binds the item_scooter_auth_layout views to typed fields: a RelativeLayout root holding one
 * ImageView and two TextViews. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by ID in a fixed order and builds the binding only when all three
 * are found.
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

public final class ItemScooterAuthLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView actScooterDelIv;

  @NonNull
  public final TextView itemScooterNameTv;

  @NonNull
  public final TextView itemScooterSnTv;

  public ItemScooterAuthLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView actScooterDelIv, @NonNull TextView itemScooterNameTv,
      @NonNull TextView itemScooterSnTv) {
    this.rootView = rootView;
    this.actScooterDelIv = actScooterDelIv;
    this.itemScooterNameTv = itemScooterNameTv;
    this.itemScooterSnTv = itemScooterSnTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScooterAuthLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and the new row
    // is not attached anywhere until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScooterAuthLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while always giving attachToRoot as false lets the inflater size the root
    // with parent's layout params without adding it. Attaching is done separately below, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_scooter_auth_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScooterAuthLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried. For
    // example, if only item_scooter_name_tv is absent, the delete icon is found first, and the
    // error path reports the name of item_scooter_name_tv.
    missingId: {
      id = R.id.act_scooter_del_iv;
      ImageView actScooterDelIv = ViewBindings.findChildViewById(rootView, id);
      if (actScooterDelIv == null) {
        break missingId;
      }

      id = R.id.item_scooter_name_tv;
      TextView itemScooterNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScooterNameTv == null) {
        break missingId;
      }

      id = R.id.item_scooter_sn_tv;
      TextView itemScooterSnTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScooterSnTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ItemScooterAuthLayoutBinding((RelativeLayout) rootView, actScooterDelIv,
          itemScooterNameTv, itemScooterSnTv);
    }
    // Converts the numeric ID into its resource name so the message names the missing view. The
    // null return below is reached only if the helper call returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
