/*
 * Binds the activity_cancel_account layout, a LinearLayout root with a single FrameLayout
 * container found by id. inflate creates the tree and delegates to bind, which also works on an
 * existing tree. The returned binding exposes the root through getRoot and the container as a
 * field.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCancelAccountBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final FrameLayout cancelAccountContainer;

  public ActivityCancelAccountBinding(LinearLayout rootView,
      FrameLayout cancelAccountContainer) {
    this.rootView = rootView;
    this.cancelAccountContainer = cancelAccountContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCancelAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCancelAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; the view is added to it just when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCancelAccountBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // With one required child, the failure path can only report act_cancel_account_container.
    missingId: {
      id = R.id.act_cancel_account_container;
      FrameLayout cancelAccountContainer = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccountContainer == null) {
        break missingId;
      }

      return new ActivityCancelAccountBinding((LinearLayout) rootView, cancelAccountContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
