/*
 * Binds the track share info bottom layout, a RelativeLayout root with distance, riding time,
 * average speed and date values, their unit labels, a logo, a user info row, and user avatar and
 * nickname. inflate creates the layout detached, adds it to parent only on request, and hands the
 * new root to bind. bind finds thirteen child IDs in turn and builds the binding only when all
 * exist; the root's type is checked last, by a cast.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CustomFontTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class LayoutTrackShareInfoBottomBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomFontTextView avgSpeedTv;

  @NonNull
  public final TextView avgSpeedUnitTv;

  /**
   * PercentRelativeLayout comes from an external percent-support library; bottomPrl and leftRl are
   * both that type, so a view with either ID of another type makes the lookup's assignment throw
   * ClassCastException.
   */
  @NonNull
  public final PercentRelativeLayout bottomPrl;

  @NonNull
  public final CustomFontTextView dateTv;

  @NonNull
  public final CustomFontTextView disTv;

  @NonNull
  public final TextView disUnitTv;

  @NonNull
  public final PercentRelativeLayout leftRl;

  @NonNull
  public final CustomFontTextView ridingTimeTv;

  @NonNull
  public final TextView ridingTimeUnitTv;

  @NonNull
  public final ImageView trackShareLogo;

  /**
   * Looked up by the same R.id.user_avatar_iv as the track detail binding; the search is limited
   * to this root's subtree.
   */
  @NonNull
  public final CircleImageView userAvatarIv;

  @NonNull
  public final LinearLayout userInfoLl;

  @NonNull
  public final TextView userNickTv;

  public LayoutTrackShareInfoBottomBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontTextView avgSpeedTv, @NonNull TextView avgSpeedUnitTv,
      @NonNull PercentRelativeLayout bottomPrl, @NonNull CustomFontTextView dateTv,
      @NonNull CustomFontTextView disTv, @NonNull TextView disUnitTv,
      @NonNull PercentRelativeLayout leftRl, @NonNull CustomFontTextView ridingTimeTv,
      @NonNull TextView ridingTimeUnitTv, @NonNull ImageView trackShareLogo,
      @NonNull CircleImageView userAvatarIv, @NonNull LinearLayout userInfoLl,
      @NonNull TextView userNickTv) {
    this.rootView = rootView;
    this.avgSpeedTv = avgSpeedTv;
    this.avgSpeedUnitTv = avgSpeedUnitTv;
    this.bottomPrl = bottomPrl;
    this.dateTv = dateTv;
    this.disTv = disTv;
    this.disUnitTv = disUnitTv;
    this.leftRl = leftRl;
    this.ridingTimeTv = ridingTimeTv;
    this.ridingTimeUnitTv = ridingTimeUnitTv;
    this.trackShareLogo = trackShareLogo;
    this.userAvatarIv = userAvatarIv;
    this.userInfoLl = userInfoLl;
    this.userNickTv = userNickTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LayoutTrackShareInfoBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutTrackShareInfoBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; adding the root by hand
    // afterwards keeps it, not parent, as the view bound.
    View root = inflater.inflate(R.layout.layout_track_share_info_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutTrackShareInfoBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that leaving the block early reports the first view
      // not found; the order below decides which ID appears when several are absent.
      id = R.id.avg_speed_tv;
      CustomFontTextView avgSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedTv == null) {
        break missingId;
      }

      id = R.id.avg_speed_unit_tv;
      TextView avgSpeedUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedUnitTv == null) {
        break missingId;
      }

      id = R.id.bottom_prl;
      // findChildViewById returns a generic type, so a view with this ID that is not a
      // PercentRelativeLayout fails with ClassCastException on assignment rather than through the
      // missing-ID path.
      PercentRelativeLayout bottomPrl = ViewBindings.findChildViewById(rootView, id);
      if (bottomPrl == null) {
        break missingId;
      }

      id = R.id.date_tv;
      CustomFontTextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.dis_tv;
      CustomFontTextView disTv = ViewBindings.findChildViewById(rootView, id);
      if (disTv == null) {
        break missingId;
      }

      id = R.id.dis_unit_tv;
      TextView disUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (disUnitTv == null) {
        break missingId;
      }

      id = R.id.left_rl;
      PercentRelativeLayout leftRl = ViewBindings.findChildViewById(rootView, id);
      if (leftRl == null) {
        break missingId;
      }

      id = R.id.riding_time_tv;
      CustomFontTextView ridingTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTimeTv == null) {
        break missingId;
      }

      id = R.id.riding_time_unit_tv;
      TextView ridingTimeUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingTimeUnitTv == null) {
        break missingId;
      }

      id = R.id.track_share_logo;
      ImageView trackShareLogo = ViewBindings.findChildViewById(rootView, id);
      if (trackShareLogo == null) {
        break missingId;
      }

      id = R.id.user_avatar_iv;
      CircleImageView userAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.user_info_ll;
      LinearLayout userInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (userInfoLl == null) {
        break missingId;
      }

      id = R.id.user_nick_tv;
      TextView userNickTv = ViewBindings.findChildViewById(rootView, id);
      if (userNickTv == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all thirteen lookups succeed, so a root of another
      // type passes every check and then throws ClassCastException here.
      return new LayoutTrackShareInfoBottomBinding((RelativeLayout) rootView, avgSpeedTv,
          avgSpeedUnitTv, bottomPrl, dateTv, disTv, disUnitTv, leftRl, ridingTimeTv,
          ridingTimeUnitTv, trackShareLogo, userAvatarIv, userInfoLl, userNickTv);
    }
    // For example, if dis_unit_tv is the first view missing, id holds R.id.dis_unit_tv, the seven
    // later IDs are skipped, and its full resource name is passed to NullChecks2.fail before null
    // is returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
