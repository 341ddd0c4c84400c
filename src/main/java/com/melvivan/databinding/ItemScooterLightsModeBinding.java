/*
 * Binds the item_scooter_lights_mode row to typed fields: a RelativeLayout root with a divider
 * view, a name TextView and a selection ImageView. inflate creates the tree and always passes it
 * to bind. bind resolves the three children by ID and constructs the binding only if every one
 * exists.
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

public final class ItemScooterLightsModeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View itemBottomLine;

  @NonNull
  public final TextView itemScooterLightsNameTv;

  @NonNull
  public final ImageView itemScooterSelectedIv;

  public ItemScooterLightsModeBinding(@NonNull RelativeLayout rootView,
      @NonNull View itemBottomLine, @NonNull TextView itemScooterLightsNameTv,
      @NonNull ImageView itemScooterSelectedIv) {
    this.rootView = rootView;
    this.itemBottomLine = itemBottomLine;
    this.itemScooterLightsNameTv = itemScooterLightsNameTv;
    this.itemScooterSelectedIv = itemScooterSelectedIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScooterLightsModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScooterLightsModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here. Adding the view happens on the next lines
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_scooter_lights_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScooterLightsModeBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the ID that failed before breaking out. If
    // item_scooter_selected_iv is missing, the first two lookups succeed and the message names
    // item_scooter_selected_iv.
    missingId: {
      id = R.id.item_bottom_line;
      // The divider is fetched as a plain View, so any view class carrying this ID passes the
      // check.
      View itemBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (itemBottomLine == null) {
        break missingId;
      }

      id = R.id.item_scooter_lights_name_tv;
      TextView itemScooterLightsNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemScooterLightsNameTv == null) {
        break missingId;
      }

      id = R.id.item_scooter_selected_iv;
      ImageView itemScooterSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (itemScooterSelectedIv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so the layout's top element must be one or this line
      // throws ClassCastException.
      return new ItemScooterLightsModeBinding((RelativeLayout) rootView, itemBottomLine,
          itemScooterLightsNameTv, itemScooterSelectedIv);
    }
    // The resource name, not the raw integer, goes into the message passed to the helper. If the
    // helper returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
