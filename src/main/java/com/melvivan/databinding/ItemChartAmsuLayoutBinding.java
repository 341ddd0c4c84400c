/*
 * Wraps an inflated chart row under a LinearLayout root, with a description label, a
 * RoundRectProgressBar, a value label and a percentage label. The inflate methods build the tree
 * and call bind, which finds the four children by id in a fixed order. bind stops at the first
 * missing child and reports its resource name through NullChecks2.throwNpe. When all four are
 * found, it passes them to the constructor in that same order.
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
import com.melvivan.widget.RoundRectProgressBar;

import unnamed.NullChecks2;

public final class ItemChartAmsuLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final RoundRectProgressBar progressBar;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView percentText;

  /**
   * Three of the four child parameters are TextView, so swapping any two of them still compiles
   * but attaches the wrong label to a field.
   */
  public ItemChartAmsuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionText, @NonNull RoundRectProgressBar progressBar,
      @NonNull TextView valueText, @NonNull TextView percentText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.progressBar = progressBar;
    this.valueText = valueText;
    this.percentText = percentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChartAmsuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChartAmsuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step, so bind always
    // receives the inflated row root.
    View root = inflater.inflate(R.layout.item_chart_amsu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChartAmsuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view not found. If
    // amsu_data_des_tv resolves but range_pb_tv does not, the message reports range_pb_tv and the
    // last two lookups are skipped.
    missingId: {
      id = R.id.amsu_data_des_tv;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.range_pb_tv;
      // The range_pb_tv id is bound as a RoundRectProgressBar, so the layout must use that class;
      // a view of another class throws ClassCastException on assignment instead of being reported
      // as missing.
      RoundRectProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.range_value_tv;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.value_percent_tv;
      TextView percentText = ViewBindings.findChildViewById(rootView, id);
      if (percentText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemChartAmsuLayoutBinding((LinearLayout) rootView, descriptionText, progressBar,
          valueText, percentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally.
    return null;
  }
}
