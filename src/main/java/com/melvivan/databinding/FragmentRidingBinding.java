/*
 * Wraps the fragment_riding layout, whose root is a PercentRelativeLayout, and exposes twenty-four
 * descendants as typed final fields. These cover riding totals and counts, a start button inside
 * its own PercentRelativeLayout, a cover card, a background image, a top bar made of a
 * RelativeLayout with title, subtitle, icons and a bottom line, and a ViewStub for weather. The
 * inflate overloads create the tree and pass it to bind, which checks every ID in field order,
 * stops at the first absent one, and otherwise builds the binding in one constructor call. Nothing
 * is re-queried later, so each field refers to the view found at bind time.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class FragmentRidingBinding implements ViewBinding {
  /**
   * The object given to bind and returned by getRoot. It is cast to PercentRelativeLayout only
   * after all lookups pass.
   */
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final CardView cardViewCoverHeader;

  @NonNull
  public final TextView distanceUnitTv;

  @NonNull
  public final ImageView fragRidingPageBgIv;

  @NonNull
  public final TextView loadMoreDataTv;

  @NonNull
  public final TextView ridingCountHintTv;

  @NonNull
  public final TextView ridingCountTv;

  @NonNull
  public final TextView ridingStatusTv;

  @NonNull
  public final TextView ridingTotalTimeTv;

  @NonNull
  public final ImageView ridingTypeIv;

  @NonNull
  public final ImageButton startRidingImgBtn;

  /**
   * A separate PercentRelativeLayout from rootView: bind finds it among the root's descendants, so
   * it cannot be the root itself.
   */
  @NonNull
  public final PercentRelativeLayout startRidingRl;

  @NonNull
  public final TextView timeTv;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View topBarBottomLine;

  @NonNull
  public final ImageView topBarCenterIv;

  @NonNull
  public final ImageView topBarLeftIv;

  @NonNull
  public final ImageView topBarRightIv;

  @NonNull
  public final ImageView topBarRightSecondIv;

  @NonNull
  public final RelativeLayout topBarRightSecondRl;

  @NonNull
  public final TextView topBarRightTv;

  @NonNull
  public final RelativeLayout topBarRl;

  @NonNull
  public final TextView topBarSubtitleTv;

  @NonNull
  public final TextView topBarTitleTv;

  @NonNull
  public final CustomFontTextView totalDistanceTv;

  /**
   * The stub as found at bind time. After it inflates it leaves the tree, so the inflated weather
   * view is not reachable through this field.
   */
  @NonNull
  public final ViewStub weatherVs;

  /**
   * Takes the root plus twenty-four views in field order and only stores them, so callers that
   * skip bind get no ID checking.
   */
  public FragmentRidingBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull CardView cardViewCoverHeader, @NonNull TextView distanceUnitTv,
      @NonNull ImageView fragRidingPageBgIv, @NonNull TextView loadMoreDataTv,
      @NonNull TextView ridingCountHintTv, @NonNull TextView ridingCountTv,
      @NonNull TextView ridingStatusTv, @NonNull TextView ridingTotalTimeTv,
      @NonNull ImageView ridingTypeIv, @NonNull ImageButton startRidingImgBtn,
      @NonNull PercentRelativeLayout startRidingRl, @NonNull TextView timeTv,
      @NonNull View topBarBottomLine, @NonNull ImageView topBarCenterIv,
      @NonNull ImageView topBarLeftIv, @NonNull ImageView topBarRightIv,
      @NonNull ImageView topBarRightSecondIv, @NonNull RelativeLayout topBarRightSecondRl,
      @NonNull TextView topBarRightTv, @NonNull RelativeLayout topBarRl,
      @NonNull TextView topBarSubtitleTv, @NonNull TextView topBarTitleTv,
      @NonNull CustomFontTextView totalDistanceTv, @NonNull ViewStub weatherVs) {
    this.rootView = rootView;
    this.cardViewCoverHeader = cardViewCoverHeader;
    this.distanceUnitTv = distanceUnitTv;
    this.fragRidingPageBgIv = fragRidingPageBgIv;
    this.loadMoreDataTv = loadMoreDataTv;
    this.ridingCountHintTv = ridingCountHintTv;
    this.ridingCountTv = ridingCountTv;
    this.ridingStatusTv = ridingStatusTv;
    this.ridingTotalTimeTv = ridingTotalTimeTv;
    this.ridingTypeIv = ridingTypeIv;
    this.startRidingImgBtn = startRidingImgBtn;
    this.startRidingRl = startRidingRl;
    this.timeTv = timeTv;
    this.topBarBottomLine = topBarBottomLine;
    this.topBarCenterIv = topBarCenterIv;
    this.topBarLeftIv = topBarLeftIv;
    this.topBarRightIv = topBarRightIv;
    this.topBarRightSecondIv = topBarRightSecondIv;
    this.topBarRightSecondRl = topBarRightSecondRl;
    this.topBarRightTv = topBarRightTv;
    this.topBarRl = topBarRl;
    this.topBarSubtitleTv = topBarSubtitleTv;
    this.topBarTitleTv = topBarTitleTv;
    this.totalDistanceTv = totalDistanceTv;
    this.weatherVs = weatherVs;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    // Returns the concrete PercentRelativeLayout type, narrowing ViewBinding's View return so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentRidingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout params are not derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and the root is added below, so with attachToParent set to true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_riding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a tree lacking card_view_cover_header reports this ID no matter what
      // else is missing.
      id = R.id.card_view_cover_header;
      CardView cardViewCoverHeader = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCoverHeader == null) {
        break missingId;
      }

      id = R.id.distance_unit_tv;
      TextView distanceUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnitTv == null) {
        break missingId;
      }

      id = R.id.frag_riding_page_bg_iv;
      ImageView fragRidingPageBgIv = ViewBindings.findChildViewById(rootView, id);
      if (fragRidingPageBgIv == null) {
        break missingId;
      }

      id = R.id.load_more_data_tv;
      TextView loadMoreDataTv = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreDataTv == null) {
        break missingId;
      }

      id = R.id.riding_count_hint_tv;
      TextView ridingCountHintTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCountHintTv == null) {
        break missingId;
      }

      id = R.id.riding_count_tv;
      TextView ridingCountTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCountTv == null) {
        break missingId;
      }

      id = R.id.riding_status_tv;
      TextView ridingStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingStatusTv == null) {
        break missingId;
      }

      id = R.id.riding_total_time_tv;
      TextView ridingTotalTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTotalTimeTv == null) {
        break missingId;
      }

      id = R.id.riding_type_iv;
      ImageView ridingTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTypeIv == null) {
        break missingId;
      }

      id = R.id.start_riding_img_btn;
      ImageButton startRidingImgBtn = ViewBindings.findChildViewById(rootView, id);
      if (startRidingImgBtn == null) {
        break missingId;
      }

      id = R.id.start_riding_rl;
      PercentRelativeLayout startRidingRl = ViewBindings.findChildViewById(rootView, id);
      if (startRidingRl == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // Found as a View, so any view type carrying this ID in the layout satisfies the check.
      id = R.id.top_bar_bottom_line;
      View topBarBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (topBarBottomLine == null) {
        break missingId;
      }

      id = R.id.top_bar_center_iv;
      ImageView topBarCenterIv = ViewBindings.findChildViewById(rootView, id);
      if (topBarCenterIv == null) {
        break missingId;
      }

      id = R.id.top_bar_left_iv;
      ImageView topBarLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (topBarLeftIv == null) {
        break missingId;
      }

      id = R.id.top_bar_right_iv;
      ImageView topBarRightIv = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightIv == null) {
        break missingId;
      }

      id = R.id.top_bar_right_second_iv;
      ImageView topBarRightSecondIv = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightSecondIv == null) {
        break missingId;
      }

      id = R.id.top_bar_right_second_rl;
      RelativeLayout topBarRightSecondRl = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightSecondRl == null) {
        break missingId;
      }

      id = R.id.top_bar_right_tv;
      TextView topBarRightTv = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightTv == null) {
        break missingId;
      }

      id = R.id.top_bar_rl;
      RelativeLayout topBarRl = ViewBindings.findChildViewById(rootView, id);
      if (topBarRl == null) {
        break missingId;
      }

      id = R.id.top_bar_subtitle_tv;
      TextView topBarSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topBarSubtitleTv == null) {
        break missingId;
      }

      id = R.id.top_bar_title_tv;
      TextView topBarTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (topBarTitleTv == null) {
        break missingId;
      }

      id = R.id.total_distance_tv;
      CustomFontTextView totalDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (totalDistanceTv == null) {
        break missingId;
      }

      // The last lookup, so bind must run before the stub is inflated. An inflated stub is no
      // longer in the tree, and this lookup then returns no ViewStub.
      id = R.id.weather_vs;
      ViewStub weatherVs = ViewBindings.findChildViewById(rootView, id);
      if (weatherVs == null) {
        break missingId;
      }

      // The cast happens here, after all twenty-four checks, so a root of another type fails with
      // ClassCastException rather than a missing-ID message.
      return new FragmentRidingBinding((PercentRelativeLayout) rootView, cardViewCoverHeader,
          distanceUnitTv, fragRidingPageBgIv, loadMoreDataTv, ridingCountHintTv, ridingCountTv,
          ridingStatusTv, ridingTotalTimeTv, ridingTypeIv, startRidingImgBtn, startRidingRl, timeTv,
          topBarBottomLine, topBarCenterIv, topBarLeftIv, topBarRightIv, topBarRightSecondIv,
          topBarRightSecondRl, topBarRightTv, topBarRl, topBarSubtitleTv, topBarTitleTv,
          totalDistanceTv, weatherVs);
    }
    // Reached only by a break. Since lookups follow field order, with time_tv and weather_vs both
    // missing, time_tv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
