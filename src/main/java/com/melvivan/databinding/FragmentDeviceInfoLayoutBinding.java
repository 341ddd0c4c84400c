/*
 * Binds the fragment_device_info_layout view tree, which has a ConstraintLayout root holding a
 * RecyclerView and a top bar that gets its own LayoutCommTopBarBinding. inflate builds the tree
 * and hands its root to bind. bind finds both children by id. It builds the binding only when both
 * are found, and otherwise builds a message naming the first missing id.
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

public final class FragmentDeviceInfoLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fDeviceInfoRv;

  @NonNull
  public final LayoutCommTopBarBinding fDeviceInfoToolbar;

  public FragmentDeviceInfoLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fDeviceInfoRv, @NonNull LayoutCommTopBarBinding fDeviceInfoToolbar) {
    this.rootView = rootView;
    this.fDeviceInfoRv = fDeviceInfoRv;
    this.fDeviceInfoToolbar = fDeviceInfoToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceInfoLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.f_device_info_rv;
      RecyclerView fDeviceInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceInfoRv == null) {
        break missingId;
      }

      id = R.id.f_device_info_toolbar;
      // Found as a plain View because it is the root of the included top bar;
      // LayoutCommTopBarBinding.bind on the next line resolves that bar's own children.
      View fDeviceInfoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceInfoToolbar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_fDeviceInfoToolbar = LayoutCommTopBarBinding.bind(fDeviceInfoToolbar);

      // The root cast requires the layout's outermost element to be a ConstraintLayout.
      return new FragmentDeviceInfoLayoutBinding((ConstraintLayout) rootView, fDeviceInfoRv,
          binding_fDeviceInfoToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Closes the method path after the helper call, as Java requires a return or a throw on each
    // path.
    return null;
  }
}
