/*
 * Binds the chart item layout: a LinearLayout root with two text views and a RidingDataChart found
 * by ID. inflate turns layout_chart_item into a view tree and passes its root to bind. The chart
 * container is not looked up; it is the root itself, so chartContainer and rootView end up as the
 * same object. Lookups run in the order description text, unit text, then chart, and the first one
 * that returns null is reported by its resource name.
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
import com.melvivan.widget.RidingDataChart;

import unnamed.NullChecks2;

public final class LayoutChartItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView chartDesTv;

  @NonNull
  public final TextView chartDisUnitTv;

  /**
   * This is the same instance as rootView. bind sets it from the root cast, not from a child
   * lookup.
   */
  @NonNull
  public final LinearLayout chartContainer;

  @NonNull
  public final RidingDataChart trackLineChart;

  public LayoutChartItemBinding(@NonNull LinearLayout rootView, @NonNull TextView chartDesTv,
      @NonNull TextView chartDisUnitTv, @NonNull LinearLayout chartContainer,
      @NonNull RidingDataChart trackLineChart) {
    this.rootView = rootView;
    this.chartDesTv = chartDesTv;
    this.chartDisUnitTv = chartDisUnitTv;
    this.chartContainer = chartContainer;
    this.trackLineChart = trackLineChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChartItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChartItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the LinearLayout root that bind expects
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_chart_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChartItemBinding bind(@NonNull View rootView) {
    int id;
    // Any lookup that returns null leaves the block with id unchanged, so the error names that
    // view's ID.
    missingId: {
      id = R.id.chart_des_tv;
      TextView chartDesTv = ViewBindings.findChildViewById(rootView, id);
      if (chartDesTv == null) {
        break missingId;
      }

      id = R.id.chart_dis_unit_tv;
      TextView chartDisUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (chartDisUnitTv == null) {
        break missingId;
      }

      // The root view doubles as the chart container.
      LinearLayout chartContainer = (LinearLayout) rootView;

      // The container step before this one assigns no ID, so a missing chart is reported as
      // track_line_chart and never under another name.
      id = R.id.track_line_chart;
      RidingDataChart trackLineChart = ViewBindings.findChildViewById(rootView, id);
      if (trackLineChart == null) {
        break missingId;
      }

      // The root is cast to LinearLayout both here and in the container step, so a root of any
      // other type throws ClassCastException once all three lookups have passed.
      return new LayoutChartItemBinding((LinearLayout) rootView, chartDesTv, chartDisUnitTv,
          chartContainer, trackLineChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
