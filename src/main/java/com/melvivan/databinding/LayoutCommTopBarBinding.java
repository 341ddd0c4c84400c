/*
 * Binds the common top bar layout: a RelativeLayout root with image views, text views, a plain
 * separator View and a nested RelativeLayout, all found by ID. The root is exposed a second time
 * as topBar, so callers can reach the bar through either field. inflate builds the tree from
 * layout_comm_top_bar and passes its root to bind. bind checks eleven IDs in a fixed order and
 * builds the binding only when all are present; the first ID that does not match is reported by
 * its resource name.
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

import unnamed.NullChecks2;

public final class LayoutCommTopBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as plain View, so it offers only the methods every View has.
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
  public final ImageView topBarRightScanQrCode;

  @NonNull
  public final ImageView topBarRightSecondBtn;

  @NonNull
  public final ImageView topBarRightSecondIv;

  @NonNull
  public final RelativeLayout topBarRightSecondRl;

  @NonNull
  public final TextView topBarRightTv;

  /**
   * Refers to the same object as rootView. bind fills it from the root cast, not from a child
   * lookup.
   */
  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView topBarSubtitleTv;

  @NonNull
  public final TextView topBarTitleTv;

  /**
   * Takes thirteen arguments, including runs of ImageViews and TextViews that share a type. bind
   * passes them by position, so reordering parameters without updating that call would wire views
   * to the wrong fields with no compile error.
   */
  public LayoutCommTopBarBinding(@NonNull RelativeLayout rootView, @NonNull View topBarBottomLine,
      @NonNull ImageView topBarCenterIv, @NonNull ImageView topBarLeftIv,
      @NonNull ImageView topBarRightIv, @NonNull ImageView topBarRightScanQrCode,
      @NonNull ImageView topBarRightSecondBtn, @NonNull ImageView topBarRightSecondIv,
      @NonNull RelativeLayout topBarRightSecondRl, @NonNull TextView topBarRightTv,
      @NonNull RelativeLayout topBar, @NonNull TextView topBarSubtitleTv,
      @NonNull TextView topBarTitleTv) {
    this.rootView = rootView;
    this.topBarBottomLine = topBarBottomLine;
    this.topBarCenterIv = topBarCenterIv;
    this.topBarLeftIv = topBarLeftIv;
    this.topBarRightIv = topBarRightIv;
    this.topBarRightScanQrCode = topBarRightScanQrCode;
    this.topBarRightSecondBtn = topBarRightSecondBtn;
    this.topBarRightSecondIv = topBarRightSecondIv;
    this.topBarRightSecondRl = topBarRightSecondRl;
    this.topBarRightTv = topBarRightTv;
    this.topBar = topBar;
    this.topBarSubtitleTv = topBarSubtitleTv;
    this.topBarTitleTv = topBarTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The result stays the inflated RelativeLayout because the inflater never attaches it. addView
    // below attaches it when requested.
    View root = inflater.inflate(R.layout.layout_comm_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout from layout_comm_top_bar. Only its descendants are
   * searched, never its own ID.
   */
  @NonNull
  public static LayoutCommTopBarBinding bind(@NonNull View rootView) {
    int id;
    // On a null result the block is left with id still naming the failed lookup. For example, if
    // only top_bar_subtitle_tv is missing, nine lookups succeed, the topBar cast runs, and the
    // tenth lookup breaks out with id set to top_bar_subtitle_tv.
    missingId: {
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

      id = R.id.top_bar_right_scan_qr_code;
      ImageView topBarRightScanQrCode = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightScanQrCode == null) {
        break missingId;
      }

      id = R.id.top_bar_right_second_btn;
      ImageView topBarRightSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (topBarRightSecondBtn == null) {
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

      // The root view is also exposed as the top bar itself.
      RelativeLayout topBar = (RelativeLayout) rootView;

      // The topBar step just before this one sets no ID, so a missing subtitle is reported under
      // its own ID.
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

      // The root is cast to RelativeLayout twice, once for topBar and once here, and both casts
      // give the same reference.
      return new LayoutCommTopBarBinding((RelativeLayout) rootView, topBarBottomLine, topBarCenterIv,
          topBarLeftIv, topBarRightIv, topBarRightScanQrCode, topBarRightSecondBtn,
          topBarRightSecondIv, topBarRightSecondRl, topBarRightTv, topBar, topBarSubtitleTv,
          topBarTitleTv);
    }
    // The message uses the full resource name. If the title is the missing view, it has the form
    // package:id/top_bar_title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
