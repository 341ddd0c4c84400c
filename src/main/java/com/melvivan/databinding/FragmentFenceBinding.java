/*
 * Binds the fence screen layout: a ConstraintLayout root holding a FrameLayout and an included top
 * bar. bind finds both by id, wraps the top bar's view in its own LayoutCommTopBarBinding through
 * that class's bind, and builds this binding from the results. A missing id is reported through
 * NullChecks2.fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentFenceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fenceContentFl;

  /**
   * A nested binding, not a view; the top bar's views are reached through this object rather than
   * as fields of this class.
   */
  @NonNull
  public final LayoutCommTopBarBinding fenceToolbar;

  public FragmentFenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fenceContentFl, @NonNull LayoutCommTopBarBinding fenceToolbar) {
    this.rootView = rootView;
    this.fenceContentFl = fenceContentFl;
    this.fenceToolbar = fenceToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.f_fence_content_fl;
      FrameLayout fenceContentFl = ViewBindings.findChildViewById(rootView, id);
      if (fenceContentFl == null) {
        break missingId;
      }

      id = R.id.f_fence_toolbar;
      // Found as a plain View because only the nested binding needs its type; the null check here
      // covers only the top bar's own root view.
      View fenceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fenceToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind is always given a non-null view.
      LayoutCommTopBarBinding binding_fenceToolbar = LayoutCommTopBarBinding.bind(fenceToolbar);

      return new FragmentFenceBinding((ConstraintLayout) rootView, fenceContentFl,
          binding_fenceToolbar);
    }
    // Names whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
