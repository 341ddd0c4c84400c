/*
 * Binds the activity_offline_map layout, a LinearLayout root holding a delete ImageView, an
 * ExpandableListView, an AutoCompleteTextView search field and a search ImageView. inflate creates
 * the tree and passes it to bind. bind resolves the four children in that order and stops at the
 * first one missing. The failure message carries the missing ID's resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityOfflineMapBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView actOfflineMapDelIv;

  @NonNull
  public final ExpandableListView actOfflineMapElv;

  @NonNull
  public final AutoCompleteTextView actOfflineMapSearchEdt;

  @NonNull
  public final ImageView actOfflineMapSearchIv;

  public ActivityOfflineMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actOfflineMapDelIv, @NonNull ExpandableListView actOfflineMapElv,
      @NonNull AutoCompleteTextView actOfflineMapSearchEdt,
      @NonNull ImageView actOfflineMapSearchIv) {
    this.rootView = rootView;
    this.actOfflineMapDelIv = actOfflineMapDelIv;
    this.actOfflineMapElv = actOfflineMapElv;
    this.actOfflineMapSearchEdt = actOfflineMapSearchEdt;
    this.actOfflineMapSearchIv = actOfflineMapSearchIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the parent contributes only layout
    // parameters; attaching is a separate step, and asking for it with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_offline_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineMapBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes its ID into id first, so a break always leaves the missing one there. If
    // the delete icon and list are found but act_offline_map_search_edt is not, id holds that
    // search-field ID and the search icon is never looked up.
    missingId: {
      id = R.id.act_offline_map_del_iv;
      ImageView actOfflineMapDelIv = ViewBindings.findChildViewById(rootView, id);
      if (actOfflineMapDelIv == null) {
        break missingId;
      }

      id = R.id.act_offline_map_elv;
      ExpandableListView actOfflineMapElv = ViewBindings.findChildViewById(rootView, id);
      if (actOfflineMapElv == null) {
        break missingId;
      }

      id = R.id.act_offline_map_search_edt;
      // The generic lookup is inferred as AutoCompleteTextView. A view with this ID of an
      // unrelated class would throw a ClassCastException on this assignment instead of breaking
      // out.
      AutoCompleteTextView actOfflineMapSearchEdt = ViewBindings.findChildViewById(rootView, id);
      if (actOfflineMapSearchEdt == null) {
        break missingId;
      }

      id = R.id.act_offline_map_search_iv;
      ImageView actOfflineMapSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (actOfflineMapSearchIv == null) {
        break missingId;
      }

      // This is reached only after all four lookups succeed, and the root must be a LinearLayout
      // for the cast to pass.
      return new ActivityOfflineMapBinding((LinearLayout) rootView, actOfflineMapDelIv,
          actOfflineMapElv, actOfflineMapSearchEdt, actOfflineMapSearchIv);
    }
    // The ID that failed is turned into its package:type/entry name for the message. If
    // NullChecks2.throwNullPointer returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
