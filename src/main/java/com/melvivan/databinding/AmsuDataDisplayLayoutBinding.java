/*
 * Binds the views of the amsu_data_display_layout layout to final fields so callers can reach them
 * without repeated lookups. The inflate overloads build the view tree and pass it to bind. bind
 * finds each required child by id in a fixed order, wraps five included sections in
 * ItemChartAmsuLayoutBinding objects, and then calls the constructor. If a child is absent, bind
 * stops at the first one and passes its resource name to NullChecks2.throwNpe. Every field is set
 * once in the constructor and never reassigned.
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

public final class AmsuDataDisplayLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amsuChartDesTv;

  @NonNull
  public final TextView chartDisUnitTv;

  /**
   * This is the same object as rootView, because bind casts the root to LinearLayout for both
   * fields instead of looking up a child.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Each of these five fields holds the result of ItemChartAmsuLayoutBinding.bind on a child view,
   * so that section's inner views are reached through the nested binding.
   */
  @NonNull
  public final ItemChartAmsuLayoutBinding endurance;

  @NonNull
  public final ItemChartAmsuLayoutBinding heartLung;

  @NonNull
  public final ItemChartAmsuLayoutBinding loseWeight;

  @NonNull
  public final ItemChartAmsuLayoutBinding physicalFitness;

  @NonNull
  public final ItemChartAmsuLayoutBinding warmUpAndRelax;

  public AmsuDataDisplayLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView amsuChartDesTv, @NonNull TextView chartDisUnitTv,
      @NonNull LinearLayout containerLayout, @NonNull ItemChartAmsuLayoutBinding endurance,
      @NonNull ItemChartAmsuLayoutBinding heartLung,
      @NonNull ItemChartAmsuLayoutBinding loseWeight,
      @NonNull ItemChartAmsuLayoutBinding physicalFitness,
      @NonNull ItemChartAmsuLayoutBinding warmUpAndRelax) {
    this.rootView = rootView;
    this.amsuChartDesTv = amsuChartDesTv;
    this.chartDisUnitTv = chartDisUnitTv;
    this.containerLayout = containerLayout;
    this.endurance = endurance;
    this.heartLung = heartLung;
    this.loseWeight = loseWeight;
    this.physicalFitness = physicalFitness;
    this.warmUpAndRelax = warmUpAndRelax;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsuDataDisplayLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and no attachment, so the inflated root is not added to any
    // view and the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsuDataDisplayLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for layout parameters without
    // attaching the view. Attachment happens below, so bind gets the inflated root rather than
    // parent. If attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.amsu_data_display_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsuDataDisplayLayoutBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so after a break it still holds the id of the first view
    // that was not found.
    int id;
    // A missing view breaks out of this labeled block to the error path below. Reaching the return
    // means all seven lookups succeeded.
    missingId: {
      id = R.id.amsu_chart_des_tv;
      TextView amsuChartDesTv = ViewBindings.findChildViewById(rootView, id);
      if (amsuChartDesTv == null) {
        break missingId;
      }

      id = R.id.chart_dis_unit_tv;
      TextView chartDisUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (chartDisUnitTv == null) {
        break missingId;
      }

      // containerLayout is the root itself. This cast throws ClassCastException if the root is not
      // a LinearLayout, so the layout's top element must stay a LinearLayout.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.endurance;
      View endurance = ViewBindings.findChildViewById(rootView, id);
      if (endurance == null) {
        break missingId;
      }
      // Each nested binding is built right after its view is found and before the next lookup
      // begins.
      ItemChartAmsuLayoutBinding binding_endurance = ItemChartAmsuLayoutBinding.bind(endurance);

      id = R.id.heart_lung;
      View heartLung = ViewBindings.findChildViewById(rootView, id);
      if (heartLung == null) {
        break missingId;
      }
      ItemChartAmsuLayoutBinding binding_heartLung = ItemChartAmsuLayoutBinding.bind(heartLung);

      id = R.id.lose_weight;
      View loseWeight = ViewBindings.findChildViewById(rootView, id);
      if (loseWeight == null) {
        break missingId;
      }
      ItemChartAmsuLayoutBinding binding_loseWeight = ItemChartAmsuLayoutBinding.bind(loseWeight);

      id = R.id.physical_fitness;
      View physicalFitness = ViewBindings.findChildViewById(rootView, id);
      if (physicalFitness == null) {
        break missingId;
      }
      ItemChartAmsuLayoutBinding binding_physicalFitness = ItemChartAmsuLayoutBinding.bind(physicalFitness);

      id = R.id.warm_up_and_relax;
      View warmUpAndRelax = ViewBindings.findChildViewById(rootView, id);
      if (warmUpAndRelax == null) {
        break missingId;
      }
      ItemChartAmsuLayoutBinding binding_warmUpAndRelax = ItemChartAmsuLayoutBinding.bind(warmUpAndRelax);

      return new AmsuDataDisplayLayoutBinding((LinearLayout) rootView, amsuChartDesTv, chartDisUnitTv,
          containerLayout, binding_endurance, binding_heartLung, binding_loseWeight,
          binding_physicalFitness, binding_warmUpAndRelax);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, a missing
    // heart_lung view gives a message ending in that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
