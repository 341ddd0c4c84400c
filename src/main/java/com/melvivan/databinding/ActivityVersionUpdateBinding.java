/*
 * Binds the activity_version_update layout to typed fields: a PercentRelativeLayout root with
 * thirteen required children, the version texts plus the top bar views. Unlike
 * activity_user_info_collected, the top bar views here are looked up one by one under the root and
 * kept as separate fields rather than through a nested binding. inflate loads the layout and calls
 * bind. bind checks each ID in the order the fields are declared, stops at the first one missing,
 * and passes its resource name to NullChecks2.reportNull.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class ActivityVersionUpdateBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final TextView appVersionDesTv;

  @NonNull
  public final TextView appVersionTv;

  @NonNull
  public final TextView checkVersionUpdateTv;

  /**
   * Typed as plain View, so a view of any class with the top_bar_bottom_line ID satisfies the
   * lookup.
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

  /**
   * The lookup's result is cast to this declared type at the assignment in bind, so a view with
   * this ID that is not a RelativeLayout throws ClassCastException there.
   */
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

  /**
   * The constructor does no checks. bind is the path that guarantees every argument was actually
   * found.
   */
  public ActivityVersionUpdateBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull TextView appVersionDesTv, @NonNull TextView appVersionTv,
      @NonNull TextView checkVersionUpdateTv, @NonNull View topBarBottomLine,
      @NonNull ImageView topBarCenterIv, @NonNull ImageView topBarLeftIv,
      @NonNull ImageView topBarRightIv, @NonNull ImageView topBarRightSecondIv,
      @NonNull RelativeLayout topBarRightSecondRl, @NonNull TextView topBarRightTv,
      @NonNull RelativeLayout topBarRl, @NonNull TextView topBarSubtitleTv,
      @NonNull TextView topBarTitleTv) {
    this.rootView = rootView;
    this.appVersionDesTv = appVersionDesTv;
    this.appVersionTv = appVersionTv;
    this.checkVersionUpdateTv = checkVersionUpdateTv;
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
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the inflated root. The parent only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionUpdateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      // id is overwritten before each of the thirteen lookups, so after a break it names the one
      // that failed. Example: if check_version_update_tv is absent, the first two lookups succeed
      // and the message names check_version_update_tv. Later IDs are never searched.
      id = R.id.app_version_des_tv;
      TextView appVersionDesTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionDesTv == null) {
        break missingId;
      }

      id = R.id.app_version_tv;
      TextView appVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (appVersionTv == null) {
        break missingId;
      }

      id = R.id.check_version_update_tv;
      TextView checkVersionUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (checkVersionUpdateTv == null) {
        break missingId;
      }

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
      // As with the field, a view with this ID that is not a RelativeLayout fails at this
      // assignment rather than at the null check.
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

      // The root element must be a PercentRelativeLayout, or this cast throws ClassCastException.
      // The arguments follow the constructor's parameter order, which matches the lookup order
      // above.
      return new ActivityVersionUpdateBinding((PercentRelativeLayout) rootView, appVersionDesTv,
          appVersionTv, checkVersionUpdateTv, topBarBottomLine, topBarCenterIv, topBarLeftIv,
          topBarRightIv, topBarRightSecondIv, topBarRightSecondRl, topBarRightTv, topBarRl,
          topBarSubtitleTv, topBarTitleTv);
    }
    // Reached only through a break. getResourceName turns the failed integer ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    // Null is returned here only if reportNull returns normally.
    return null;
  }
}
