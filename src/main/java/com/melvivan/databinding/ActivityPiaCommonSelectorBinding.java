/*
 * Binds the activity_pia_common_selector layout, a LinearLayout root holding a RecyclerView and an
 * included top bar. inflate builds the tree and passes it to bind. bind finds the RecyclerView
 * first, then finds the bar and wraps it in its own LayoutCommTopBarBinding. A missing ID stops
 * the lookups and is reported by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPiaCommonSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This field stores the nested binding for the included bar, not the bar's View.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  public ActivityPiaCommonSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LayoutCommTopBarBinding titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPiaCommonSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPiaCommonSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always unattached, with the parent only giving layout parameters, and addView
    // attaches afterwards when asked. A null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_pia_common_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPiaCommonSelectorBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves the missing ID in place. If
    // recyclerView is found but title_bar is not, the message names title_bar.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested binding is built from the found View before the outer binding exists, so
      // anything it does on failure happens first.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      // The cast requires the inflated root to be a LinearLayout.
      return new ActivityPiaCommonSelectorBinding((LinearLayout) rootView, recyclerView,
          binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
