/*
 * Binds the country-list screen layout to its two RecyclerViews and included top bar. inflate
 * loads the layout and passes its root to bind, which looks up each child by ID in order, stops at
 * the first absent one and reports its resource name through NullChecks2.fail; otherwise it wraps
 * the top bar in a LayoutCommTopBarBinding and builds the object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPikaCountryListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView rvCountry;

  @NonNull
  public final RecyclerView rvIndex;

  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  public ActivityPikaCountryListBinding(@NonNull ConstraintLayout root,
      @NonNull RecyclerView rvCountry, @NonNull RecyclerView rvIndex,
      @NonNull LayoutCommTopBarBinding titleBar) {
    this.root = root;
    this.rvCountry = rvCountry;
    this.rvIndex = rvIndex;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ActivityPikaCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPikaCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout parameters while still
    // returning the root itself; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPikaCountryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_country;
      RecyclerView rvCountry = ViewBindings.findChildViewById(rootView, id);
      if (rvCountry == null) {
        break missingId;
      }

      id = R.id.rv_index;
      RecyclerView rvIndex = ViewBindings.findChildViewById(rootView, id);
      if (rvIndex == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityPikaCountryListBinding((ConstraintLayout) rootView, rvCountry, rvIndex,
          binding_titleBar);
    }
    // Only reached by a break, when id holds the first missing view's ID; bind returns null only
    // if NullChecks2.fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
