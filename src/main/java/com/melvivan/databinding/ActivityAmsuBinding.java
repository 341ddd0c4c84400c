/*
 * Binds the breathing and heart-rate screen layout: inflate builds the view tree, and bind finds
 * its nine required children by id, including a LineChart and a constraint Guideline, then stores
 * them with the root in a new binding. The constructor keeps references only and checks nothing,
 * so an instance not made through bind depends on its caller for valid views.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.melvivan.R;

import unnamed.NullChecks;

/**
 * 呼吸和心率
 */
public final class ActivityAmsuBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView breathLabelTv;

  public final TextView breathTv;

  public final TextView heartLabelTv;

  public final TextView heartTv;

  public final TextView heartrateValueTv;

  public final TextView heartrateWarningTv;

  public final LinearLayout labelLl;

  public final LineChart lineChart;

  public final Guideline topGl;

  public ActivityAmsuBinding(LinearLayout rootView, TextView breathLabelTv, TextView breathTv,
      TextView heartLabelTv, TextView heartTv, TextView heartrateValueTv,
      TextView heartrateWarningTv, LinearLayout labelLl, LineChart lineChart, Guideline topGl) {
    this.rootView = rootView;
    this.breathLabelTv = breathLabelTv;
    this.breathTv = breathTv;
    this.heartLabelTv = heartLabelTv;
    this.heartTv = heartTv;
    this.heartrateValueTv = heartrateValueTv;
    this.heartrateWarningTv = heartrateWarningTv;
    this.labelLl = labelLl;
    this.lineChart = lineChart;
    this.topGl = topGl;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityAmsuBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityAmsuBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here so that bind sees the layout's own root; with attachToParent true
    // the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.activity_amsu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAmsuBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each lookup ends the labeled block at the first missing view, leaving id set to that
      // view's id; the views after it are not searched.
      id = R.id.breath_label_tv;
      TextView breathLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (breathLabelTv == null) {
        break missingId;
      }

      id = R.id.breath_tv;
      TextView breathTv = ViewBindings.findChildViewById(rootView, id);
      if (breathTv == null) {
        break missingId;
      }

      id = R.id.heart_label_tv;
      TextView heartLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (heartLabelTv == null) {
        break missingId;
      }

      id = R.id.heart_tv;
      TextView heartTv = ViewBindings.findChildViewById(rootView, id);
      if (heartTv == null) {
        break missingId;
      }

      id = R.id.heartrate_value_tv;
      TextView heartrateValueTv = ViewBindings.findChildViewById(rootView, id);
      if (heartrateValueTv == null) {
        break missingId;
      }

      id = R.id.heartrate_warning_tv;
      TextView heartrateWarningTv = ViewBindings.findChildViewById(rootView, id);
      if (heartrateWarningTv == null) {
        break missingId;
      }

      id = R.id.label_ll;
      LinearLayout labelLl = ViewBindings.findChildViewById(rootView, id);
      if (labelLl == null) {
        break missingId;
      }

      // The chart is looked up like any other view, so a layout holding a different view type at
      // line_chart fails with a ClassCastException at this assignment rather than through the
      // missing-view path.
      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.top_gl;
      Guideline topGl = ViewBindings.findChildViewById(rootView, id);
      if (topGl == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root is cast to LinearLayout, so the
      // layout's top-level element must be one.
      return new ActivityAmsuBinding((LinearLayout) rootView, breathLabelTv, breathTv,
          heartLabelTv, heartTv, heartrateValueTv, heartrateWarningTv, labelLl, lineChart, topGl);
    }
    // The message joins a fixed prefix with the full resource name of the id whose lookup returned
    // null.
    NullChecks.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
