/*
 * Gives typed access to the views of the activity_recommend layout, a LinearLayout root with two
 * TextViews. inflate builds the tree and hands its root to bind, which finds sendTv and then
 * shareTv by ID and reports the first one missing through NullChecks2.fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityRecommendBinding implements ViewBinding {
@NonNull
public final LinearLayout rootView;

@NonNull
public final TextView sendTv;

@NonNull
public final TextView shareTv;

public ActivityRecommendBinding(@NonNull LinearLayout rootView, @NonNull TextView sendTv,
      @NonNull TextView shareTv) {
    this.rootView = rootView;
    this.sendTv = sendTv;
    this.shareTv = shareTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout itself because attachToRoot is false; the optional attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recommend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in this order, so if both views are absent only act_recommend_send_tv is reported.
      id = R.id.act_recommend_send_tv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      id = R.id.act_recommend_share_tv;
      TextView shareTv = ViewBindings.findChildViewById(rootView, id);
      if (shareTv == null) {
        break missingId;
      }

      // This cast runs only after both lookups succeed, so a root that is not a LinearLayout is
      // caught only at this point.
      return new ActivityRecommendBinding((LinearLayout) rootView, sendTv, shareTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
