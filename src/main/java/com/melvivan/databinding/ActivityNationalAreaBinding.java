/*
 * Binds the activity_national_area layout, a LinearLayout root holding a RecyclerView, a
 * RelativeLayout and a ContactSideBar. inflate produces the view tree and bind resolves the three
 * children in the order list, content area, side bar. bind stops at the first child it cannot find
 * and reports that ID by its resource name. The final fields keep the binding tied to the tree it
 * was built from.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.ContactSideBar;

import unnamed.NullChecks2;

public final class ActivityNationalAreaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView activityNationalAreaRv;

  @NonNull
  public final RelativeLayout contentRl;

  @NonNull
  public final ContactSideBar sidebarContact;

  public ActivityNationalAreaBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView activityNationalAreaRv, @NonNull RelativeLayout contentRl,
      @NonNull ContactSideBar sidebarContact) {
    this.rootView = rootView;
    this.activityNationalAreaRv = activityNationalAreaRv;
    this.contentRl = contentRl;
    this.sidebarContact = sidebarContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNationalAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNationalAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the parent only provides layout parameters; the addView
    // call below then attaches it when attachToParent is true, and a null parent fails at that
    // call.
    View root = inflater.inflate(R.layout.activity_national_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNationalAreaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id always holds the ID being searched. If the RecyclerView
    // and RelativeLayout are found but sidebar_contact is not, id equals R.id.sidebar_contact
    // after the break, and that is the name reported.
    missingId: {
      id = R.id.activity_national_area_rv;
      RecyclerView activityNationalAreaRv = ViewBindings.findChildViewById(rootView, id);
      if (activityNationalAreaRv == null) {
        break missingId;
      }

      id = R.id.content_rl;
      RelativeLayout contentRl = ViewBindings.findChildViewById(rootView, id);
      if (contentRl == null) {
        break missingId;
      }

      id = R.id.sidebar_contact;
      // The generic return type of findChildViewById is inferred as ContactSideBar here, so a view
      // with this ID but of another class raises a ClassCastException at this assignment rather
      // than returning null.
      ContactSideBar sidebarContact = ViewBindings.findChildViewById(rootView, id);
      if (sidebarContact == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, and the arguments follow the
      // constructor's parameter order.
      return new ActivityNationalAreaBinding((LinearLayout) rootView, activityNationalAreaRv,
          contentRl, sidebarContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
