/*
 * Binds fragment_light_mode, whose ConstraintLayout root holds one RecyclerView. inflate inflates
 * the layout and hands the root to bind. bind finds the RecyclerView by id and, when it is absent,
 * builds a message naming light_mode_rv.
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

public final class FragmentLightModeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView lightModeRv;

  public FragmentLightModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView lightModeRv) {
    this.rootView = rootView;
    this.lightModeRv = lightModeRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root joins parent only through addView when attachToParent
    // is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_light_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.light_mode_rv;
      // This is the only lookup, so a failure here is the only way id reaches the error path,
      // always as R.id.light_mode_rv.
      RecyclerView lightModeRv = ViewBindings.findChildViewById(rootView, id);
      if (lightModeRv == null) {
        break missingId;
      }

      // The root is cast only after the RecyclerView is found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentLightModeBinding((ConstraintLayout) rootView, lightModeRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
