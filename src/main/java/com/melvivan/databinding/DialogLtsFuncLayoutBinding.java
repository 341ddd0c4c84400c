/*
 * Gives typed access to the dialog_lts_func_layout views: a ConstraintLayout root and one
 * RecyclerView. inflate builds the tree from the layout resource and hands it to bind, and bind
 * can also wrap a tree built elsewhere; bind constructs the object only when the RecyclerView is
 * found.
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

public final class DialogLtsFuncLayoutBinding implements ViewBinding {

  @NonNull public final ConstraintLayout rootView;
  @NonNull public final RecyclerView funcRecyclerView;

  public DialogLtsFuncLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView funcRecyclerView) {
    this.rootView = rootView;
    this.funcRecyclerView = funcRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLtsFuncLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLtsFuncLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root rather than parent; parent
    // only supplies layout params, and attaching is left to addView, which throws
    // NullPointerException if the flag is true while parent is null.
    View root = inflater.inflate(R.layout.dialog_lts_func_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogLtsFuncLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    missingId: {
      id = R.id.dialog_lts_func_rv;
      // findChildViewById searches the views under rootView, not rootView itself, so the root
      // cannot satisfy this id.
      RecyclerView funcRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (funcRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree passed to bind has a root that is not a
      // ConstraintLayout.
      return new DialogLtsFuncLayoutBinding((ConstraintLayout) rootView, funcRecyclerView);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    return null;
  }
}
