/*
 * Gives typed access to the activity_dh01_more layout. bind looks up two RelativeLayout rows below
 * the root, dh01_map and then dh01_ota, and wraps them with the LinearLayout root. inflate builds
 * the tree from the layout resource and hands it to bind, so both entry points share one check for
 * missing views.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityDh01MoreBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dh01Map;

  @NonNull
  public final RelativeLayout dh01Ota;

  public ActivityDh01MoreBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dh01Map, @NonNull RelativeLayout dh01Ota) {
    this.rootView = rootView;
    this.dh01Map = dh01Map;
    this.dh01Ota = dh01Ota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDh01MoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDh01MoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false keeps parent's layout params. The add step
    // is left to the branch below, which dereferences parent.
    View root = inflater.inflate(R.layout.activity_dh01_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDh01MoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dh01_map;
      // Each lookup returns null rather than throwing when the id is absent, so the null test
      // decides the branch.
      RelativeLayout dh01Map = ViewBindings.findChildViewById(rootView, id);
      if (dh01Map == null) {
        break missingId;
      }

      id = R.id.dh01_ota;
      RelativeLayout dh01Ota = ViewBindings.findChildViewById(rootView, id);
      if (dh01Ota == null) {
        break missingId;
      }

      return new ActivityDh01MoreBinding((LinearLayout) rootView, dh01Map, dh01Ota);
    }
    // id names whichever lookup failed. If dh01_map is missing, dh01_ota is never searched and the
    // message reports dh01_map.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
