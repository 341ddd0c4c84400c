/*
 * Binds the emergency screen layout, whose root is a RelativeLayout, to three typed fields.
 * inflate builds R.layout.fragment_emergency and passes the tree to bind, which finds the
 * RecyclerView, ImageView and TextView by id in that order. It builds the binding only if all
 * three exist; otherwise the first missing id's resource name goes to NullChecks2.fail.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentEmergencyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The RecyclerView is only located here; any adapter or layout manager has to be set by the code
   * that uses this binding.
   */
  @NonNull
  public final RecyclerView itemContainer;

  @NonNull
  public final ImageView emergencyIv;

  @NonNull
  public final TextView noEmergencyHintTv;

  public FragmentEmergencyBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView itemContainer, @NonNull ImageView emergencyIv,
      @NonNull TextView noEmergencyHintTv) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.emergencyIv = emergencyIv;
    this.noEmergencyHintTv = noEmergencyHintTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, as addView is called on it; otherwise the parent
   * serves only to build the root's layout params.
   */
  public static FragmentEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentEmergencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id holds the id being looked up at the moment a break exits, which is how the code after the
    // block knows which view was absent.
    missingId: {
      id = R.id.emergency_item_container;
      RecyclerView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.emergency_iv;
      ImageView emergencyIv = ViewBindings.findChildViewById(rootView, id);
      if (emergencyIv == null) {
        break missingId;
      }

      id = R.id.no_emergency_hint_tv;
      TextView noEmergencyHintTv = ViewBindings.findChildViewById(rootView, id);
      if (noEmergencyHintTv == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind fails with ClassCastException when given a
      // tree whose top view is another type, even if all three children exist.
      return new FragmentEmergencyBinding((RelativeLayout) rootView, itemContainer, emergencyIv,
          noEmergencyHintTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Returned only if NullChecks2.fail returns, leaving the caller with null.
    return null;
  }
}
