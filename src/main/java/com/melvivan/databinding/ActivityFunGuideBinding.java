/*
 * Binds the activity_fun_guide layout. bind finds the single ImageView act_func_guide_bg_iv below
 * the root and stores it with the LinearLayout root. inflate creates the views from the layout and
 * forwards the root to bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityFunGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView actFuncGuideBgIv;

  public ActivityFunGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actFuncGuideBgIv) {
    this.rootView = rootView;
    this.actFuncGuideBgIv = actFuncGuideBgIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent happens only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_fun_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_func_guide_bg_iv;
      // Only descendants of rootView are searched. A null result means the layout lacks this id
      // and leads to the error path.
      ImageView actFuncGuideBgIv = ViewBindings.findChildViewById(rootView, id);
      if (actFuncGuideBgIv == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new ActivityFunGuideBinding((LinearLayout) rootView, actFuncGuideBgIv);
    }
    // The failing id is still held in id, so the message names act_func_guide_bg_iv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
