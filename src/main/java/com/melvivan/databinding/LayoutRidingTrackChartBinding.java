/*
 * Binds the track chart layout, a LinearLayout root holding a chart container. inflate creates the
 * layout detached, adds it to parent only on request, and hands the new root to bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutRidingTrackChartBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLinear;

  @NonNull
  public final LinearLayout chartContainerLl;

  public LayoutRidingTrackChartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLinear, @NonNull LinearLayout chartContainerLl) {
    this.rootView = rootView;
    this.rootLinear = rootLinear;
    this.chartContainerLl = chartContainerLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutRidingTrackChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRidingTrackChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params without
    // adding it yet.
    View root = inflater.inflate(R.layout.layout_riding_track_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRidingTrackChartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before chart_container_ll is checked; rootLinear and rootView end up
      // the same object.
      LinearLayout rootLinear = (LinearLayout) rootView;

      id = R.id.chart_container_ll;
      LinearLayout chartContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (chartContainerLl == null) {
        break missingId;
      }

      return new LayoutRidingTrackChartBinding((LinearLayout) rootView, rootLinear,
          chartContainerLl);
    }
    // Reached only when chart_container_ll is absent below the root.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
