/*
 * Binds the activity_user_grade layout, a LinearLayout root holding one required RecyclerView, to
 * typed fields. inflate loads the layout and calls bind, which finds the list by ID or reports its
 * resource name through NullChecks2.reportNull.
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

public final class ActivityUserGradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView actUserGradeRv;

  public ActivityUserGradeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actUserGradeRv) {
    this.rootView = rootView;
    this.actUserGradeRv = actUserGradeRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserGradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserGradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root reaches bind. A non-null parent is needed
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_grade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserGradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only lookup, so any break here means act_user_grade_rv is missing.
      id = R.id.act_user_grade_rv;
      RecyclerView actUserGradeRv = ViewBindings.findChildViewById(rootView, id);
      if (actUserGradeRv == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityUserGradeBinding((LinearLayout) rootView, actUserGradeRv);
    }
    // getResourceName gives the ID's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
