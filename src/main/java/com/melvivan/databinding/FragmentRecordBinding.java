/*
 * Wraps the view tree of the fragment_record layout, a NestedScrollView, and exposes seventeen of
 * its descendants as typed final fields. These include count, distance and time text views, a
 * chart container with its RecyclerView, a no-data block, monthly target views with a progress
 * bar, an edit icon and a ViewStub. The inflate overloads build the tree and pass it to bind,
 * which looks each view up by ID in a fixed order and stops at the first absent one. Callers
 * holding an already inflated tree may call bind themselves.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class FragmentRecordBinding implements ViewBinding {
  /**
   * Same object that was passed to bind and is returned by getRoot. bind casts it to
   * NestedScrollView only after every lookup has succeeded.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Keeps the stub as found at bind time. An inflated ViewStub removes itself from its parent, so
   * the view it produces is not reachable through this field.
   */
  @NonNull
  public final ViewStub cyclingMoonInfoVsb;

  @NonNull
  public final ImageView editIv;

  @NonNull
  public final TextView fragRecordCountDesTv;

  @NonNull
  public final CustomFontTextView fragRecordCountTv;

  @NonNull
  public final FrameLayout fragRecordDisChartFl;

  @NonNull
  public final RecyclerView fragRecordDisChartRv;

  @NonNull
  public final TextView fragRecordDisDesTv;

  @NonNull
  public final CustomFontTextView fragRecordDisTv;

  @NonNull
  public final TextView fragRecordDisUnitTv;

  @NonNull
  public final LinearLayout fragRecordNoDataLl;

  @NonNull
  public final TextView fragRecordTimeDesTv;

  @NonNull
  public final CustomFontTextView fragRecordTimeTv;

  @NonNull
  public final TextView monthTargetTitleTv;

  @NonNull
  public final TextView monthTargetTv;

  @NonNull
  public final LinearLayout targetLl;

  @NonNull
  public final ProgressBar targetPb;

  @NonNull
  public final TextView targetUnitTv;

  /**
   * Stores references only and does no checking, so building a binding here directly skips the ID
   * checks that bind performs.
   */
  public FragmentRecordBinding(@NonNull NestedScrollView rootView,
      @NonNull ViewStub cyclingMoonInfoVsb, @NonNull ImageView editIv,
      @NonNull TextView fragRecordCountDesTv, @NonNull CustomFontTextView fragRecordCountTv,
      @NonNull FrameLayout fragRecordDisChartFl, @NonNull RecyclerView fragRecordDisChartRv,
      @NonNull TextView fragRecordDisDesTv, @NonNull CustomFontTextView fragRecordDisTv,
      @NonNull TextView fragRecordDisUnitTv, @NonNull LinearLayout fragRecordNoDataLl,
      @NonNull TextView fragRecordTimeDesTv, @NonNull CustomFontTextView fragRecordTimeTv,
      @NonNull TextView monthTargetTitleTv, @NonNull TextView monthTargetTv,
      @NonNull LinearLayout targetLl, @NonNull ProgressBar targetPb,
      @NonNull TextView targetUnitTv) {
    this.rootView = rootView;
    this.cyclingMoonInfoVsb = cyclingMoonInfoVsb;
    this.editIv = editIv;
    this.fragRecordCountDesTv = fragRecordCountDesTv;
    this.fragRecordCountTv = fragRecordCountTv;
    this.fragRecordDisChartFl = fragRecordDisChartFl;
    this.fragRecordDisChartRv = fragRecordDisChartRv;
    this.fragRecordDisDesTv = fragRecordDisDesTv;
    this.fragRecordDisTv = fragRecordDisTv;
    this.fragRecordDisUnitTv = fragRecordDisUnitTv;
    this.fragRecordNoDataLl = fragRecordNoDataLl;
    this.fragRecordTimeDesTv = fragRecordTimeDesTv;
    this.fragRecordTimeTv = fragRecordTimeTv;
    this.monthTargetTitleTv = monthTargetTitleTv;
    this.monthTargetTv = monthTargetTv;
    this.targetLl = targetLl;
    this.targetPb = targetPb;
    this.targetUnitTv = targetUnitTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns NestedScrollView, narrower than the View that ViewBinding declares, so
    // scroll-specific methods are available without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false and the view is added separately below. The parent still
    // shapes the root's layout params, and attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The stub must still be in the tree when bind runs. Once inflated it has left its parent,
      // so calling bind after that no longer yields a ViewStub here and the method ends on its
      // first check.
      id = R.id.cycling_moon_info_vsb;
      ViewStub cyclingMoonInfoVsb = ViewBindings.findChildViewById(rootView, id);
      if (cyclingMoonInfoVsb == null) {
        break missingId;
      }

      id = R.id.edit_iv;
      ImageView editIv = ViewBindings.findChildViewById(rootView, id);
      if (editIv == null) {
        break missingId;
      }

      id = R.id.frag_record_count_des_tv;
      TextView fragRecordCountDesTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordCountDesTv == null) {
        break missingId;
      }

      id = R.id.frag_record_count_tv;
      CustomFontTextView fragRecordCountTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordCountTv == null) {
        break missingId;
      }

      id = R.id.frag_record_dis_chart_fl;
      FrameLayout fragRecordDisChartFl = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordDisChartFl == null) {
        break missingId;
      }

      id = R.id.frag_record_dis_chart_rv;
      RecyclerView fragRecordDisChartRv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordDisChartRv == null) {
        break missingId;
      }

      id = R.id.frag_record_dis_des_tv;
      TextView fragRecordDisDesTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordDisDesTv == null) {
        break missingId;
      }

      id = R.id.frag_record_dis_tv;
      CustomFontTextView fragRecordDisTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordDisTv == null) {
        break missingId;
      }

      id = R.id.frag_record_dis_unit_tv;
      TextView fragRecordDisUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordDisUnitTv == null) {
        break missingId;
      }

      id = R.id.frag_record_no_data_ll;
      LinearLayout fragRecordNoDataLl = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordNoDataLl == null) {
        break missingId;
      }

      id = R.id.frag_record_time_des_tv;
      TextView fragRecordTimeDesTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordTimeDesTv == null) {
        break missingId;
      }

      id = R.id.frag_record_time_tv;
      CustomFontTextView fragRecordTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordTimeTv == null) {
        break missingId;
      }

      id = R.id.month_target_title_tv;
      TextView monthTargetTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTargetTitleTv == null) {
        break missingId;
      }

      id = R.id.month_target_tv;
      TextView monthTargetTv = ViewBindings.findChildViewById(rootView, id);
      if (monthTargetTv == null) {
        break missingId;
      }

      id = R.id.target_ll;
      LinearLayout targetLl = ViewBindings.findChildViewById(rootView, id);
      if (targetLl == null) {
        break missingId;
      }

      id = R.id.target_pb;
      ProgressBar targetPb = ViewBindings.findChildViewById(rootView, id);
      if (targetPb == null) {
        break missingId;
      }

      id = R.id.target_unit_tv;
      TextView targetUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (targetUnitTv == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a NestedScrollView passes all seventeen ID
      // checks and then fails with ClassCastException.
      return new FragmentRecordBinding((NestedScrollView) rootView, cyclingMoonInfoVsb, editIv,
          fragRecordCountDesTv, fragRecordCountTv, fragRecordDisChartFl, fragRecordDisChartRv,
          fragRecordDisDesTv, fragRecordDisTv, fragRecordDisUnitTv, fragRecordNoDataLl,
          fragRecordTimeDesTv, fragRecordTimeTv, monthTargetTitleTv, monthTargetTv, targetLl,
          targetPb, targetUnitTv);
    }
    // getResourceName gives the ID in its package:type/name form, e.g.
    // "com.melvivan:id/target_pb", so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. Because lookups run in field order, with both edit_iv and
    // target_pb missing the message names edit_iv, and the later lookups are never tried.
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
