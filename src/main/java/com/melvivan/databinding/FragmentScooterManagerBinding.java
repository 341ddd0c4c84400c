/*
 * Gives typed access to the three required child views of the fragment_scooter_manager layout,
 * whose root is a ConstraintLayout. inflate creates the view tree and passes its root to bind.
 * bind finds each child by ID in turn and builds the object only when all three are present.
 * Otherwise it reports the resource name of the first ID it could not find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

public final class FragmentScooterManagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout scooterEditNameRl;

  @NonNull
  public final TextView scooterEditNameTv;

  @NonNull
  public final TextView scooterNameTv;

  /**
   * Stores the references unchanged and checks none of them. The two TextView parameters share a
   * type, so swapping them at the call in bind would compile and silently exchange the fields.
   */
  public FragmentScooterManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout scooterEditNameRl, @NonNull TextView scooterEditNameTv,
      @NonNull TextView scooterNameTv) {
    this.rootView = rootView;
    this.scooterEditNameRl = scooterEditNameRl;
    this.scooterEditNameTv = scooterEditNameTv;
    this.scooterNameTv = scooterNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScooterManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScooterManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so root is the inflated view itself. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_scooter_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks scooter_edit_name_rl, then scooter_edit_name_tv, then scooter_name_tv. For example, if
   * only the last one is absent, id ends as R.id.scooter_name_tv and that name goes into the
   * message.
   */
  @NonNull
  public static FragmentScooterManagerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.scooter_edit_name_rl;
      RelativeLayout scooterEditNameRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterEditNameRl == null) {
        break missingId;
      }

      id = R.id.scooter_edit_name_tv;
      TextView scooterEditNameTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterEditNameTv == null) {
        break missingId;
      }

      id = R.id.scooter_name_tv;
      TextView scooterNameTv = ViewBindings.findChildViewById(rootView, id);
      if (scooterNameTv == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new FragmentScooterManagerBinding((ConstraintLayout) rootView, scooterEditNameRl,
          scooterEditNameTv, scooterNameTv);
    }
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
