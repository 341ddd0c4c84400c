/*
 * Binds the layout_alphabetical_index_recycler_view layout into an existing container, exposing
 * its content and index RecyclerViews. The only inflate overload requires a parent: the layout's
 * views go directly under parent, which then serves as the binding's root. bind finds both lists
 * by ID under that root.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutAlphabeticalIndexRecyclerViewBinding implements ViewBinding {
  /**
   * Held as a plain View because the root is whatever container the caller passed in.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final RecyclerView rvIndex;

  public LayoutAlphabeticalIndexRecyclerViewBinding(@NonNull View rootView,
      @NonNull RecyclerView rvContent, @NonNull RecyclerView rvIndex) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.rvIndex = rvIndex;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlphabeticalIndexRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime despite the annotation, since callers can still pass null. The helper
    // receives the word parent as its message.
    if (parent == null) {
      NullChecks2.throwNullPointer("parent");
      return null;
    }
    // The two-argument inflate attaches the inflated views to parent, so no separate addView step
    // is needed.
    inflater.inflate(R.layout.layout_alphabetical_index_recycler_view, parent);
    // bind runs on parent rather than on the inflate result, so both RecyclerViews are searched
    // among parent's children.
    return bind(parent);
  }

  @NonNull
  public static LayoutAlphabeticalIndexRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rv_index;
      RecyclerView rvIndex = ViewBindings.findChildViewById(rootView, id);
      if (rvIndex == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains both IDs can be bound.
      return new LayoutAlphabeticalIndexRecyclerViewBinding(rootView, rvContent, rvIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
