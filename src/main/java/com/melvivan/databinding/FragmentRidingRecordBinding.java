/*
 * Binds the riding record layout, a LinearLayout root holding a ViewPager, three text labels, a
 * data-day text and an indicator view. inflate inflates the layout and hands it to bind, which
 * finds all six children by id in order. bind constructs the binding only when every child is
 * found; otherwise it reports the first missing id by its resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentRidingRecordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dataDayTv;

  /**
   * Declared as a plain View, so any view class in the layout satisfies this lookup.
   */
  @NonNull
  public final View indicatorLine;

  @NonNull
  public final TextView monthTv;

  @NonNull
  public final TextView totalTv;

  @NonNull
  public final TextView weekTv;

  @NonNull
  public final ViewPager ridingRecordVp;

  public FragmentRidingRecordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dataDayTv, @NonNull View indicatorLine, @NonNull TextView monthTv,
      @NonNull TextView totalTv, @NonNull TextView weekTv, @NonNull ViewPager ridingRecordVp) {
    this.rootView = rootView;
    this.dataDayTv = dataDayTv;
    this.indicatorLine = indicatorLine;
    this.monthTv = monthTv;
    this.totalTv = totalTv;
    this.weekTv = weekTv;
    this.ridingRecordVp = ridingRecordVp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidingRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidingRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then calls addView only when attachToParent is true. In that
    // case the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_riding_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidingRecordBinding bind(@NonNull View rootView) {
    int id;
    // Any break in this block skips the constructor and lands on the error code below. id still
    // holds the id whose lookup returned null.
    missingId: {
      id = R.id.frag_record_data_day_tv;
      TextView dataDayTv = ViewBindings.findChildViewById(rootView, id);
      if (dataDayTv == null) {
        break missingId;
      }

      id = R.id.frag_record_indicator_line;
      View indicatorLine = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLine == null) {
        break missingId;
      }

      id = R.id.frag_record_month_tv;
      TextView monthTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTv == null) {
        break missingId;
      }

      id = R.id.frag_record_total_tv;
      TextView totalTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTv == null) {
        break missingId;
      }

      id = R.id.frag_record_week_tv;
      TextView weekTv = ViewBindings.findChildViewById(rootView, id);
      if (weekTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_record_vp;
      ViewPager ridingRecordVp = ViewBindings.findChildViewById(rootView, id);
      if (ridingRecordVp == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new FragmentRidingRecordBinding((LinearLayout) rootView, dataDayTv, indicatorLine,
          monthTv, totalTv, weekTv, ridingRecordVp);
    }
    // The failing id is turned into its package:type/entry name for the message given to
    // NullChecks2.throwNullPointer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
