/*
 * Gives typed access to the views of the activity_s1h_ota_layout layout: a ConstraintLayout root
 * with a progress bar, a button, three LinearLayouts and eight text views. inflate builds the tree
 * and passes its root to bind. bind casts the root, then looks up each child by ID in a fixed
 * order and reports the first missing one by resource name through NullChecks2.fail. rootView and
 * root refer to the same ConstraintLayout. The constructor takes barUpgrade before btnUpgrade, the
 * reverse of the field order.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityS1hOtaLayoutBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootView;

/**
 * Same object as rootView; bind passes rootLayout for both parameters.
 */
@NonNull
public final ConstraintLayout root;

@NonNull
public final Button btnUpgrade;

@NonNull
public final ProgressBar barUpgrade;

@NonNull
public final LinearLayout llOtaBottom;

@NonNull
public final LinearLayout llOtaTop;

@NonNull
public final LinearLayout llUpgradeTips;

@NonNull
public final TextView tvConnectDevAddressKey;

@NonNull
public final TextView tvConnectDevAddressVale;

@NonNull
public final TextView tvConnectDevNameKey;

@NonNull
public final TextView tvConnectDevNameVale;

@NonNull
public final TextView tvConnectStatus;

@NonNull
public final TextView tvConnectStatusTitle;

@NonNull
public final TextView tvUpgradeProgress;

@NonNull
public final TextView tvUpgradeTips;

/**
 * ProgressBar comes before Button here, while the fields list btnUpgrade first, and bind matches
 * this parameter order. The eight TextView parameters share one type, so swapping two of them
 * would compile yet bind the wrong views.
 */
public ActivityS1hOtaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root,
      @NonNull ProgressBar barUpgrade, @NonNull Button btnUpgrade,
      @NonNull LinearLayout llOtaBottom, @NonNull LinearLayout llOtaTop,
      @NonNull LinearLayout llUpgradeTips, @NonNull TextView tvConnectDevAddressKey,
      @NonNull TextView tvConnectDevAddressVale, @NonNull TextView tvConnectDevNameKey,
      @NonNull TextView tvConnectDevNameVale, @NonNull TextView tvConnectStatus,
      @NonNull TextView tvConnectStatusTitle, @NonNull TextView tvUpgradeProgress,
      @NonNull TextView tvUpgradeTips) {
    // Assignment is by name, so the parameter order has no effect on which field receives which
    // view.
    this.rootView = rootView;
    this.root = root;
    this.barUpgrade = barUpgrade;
    this.btnUpgrade = btnUpgrade;
    this.llOtaBottom = llOtaBottom;
    this.llOtaTop = llOtaTop;
    this.llUpgradeTips = llUpgradeTips;
    this.tvConnectDevAddressKey = tvConnectDevAddressKey;
    this.tvConnectDevAddressVale = tvConnectDevAddressVale;
    this.tvConnectDevNameKey = tvConnectDevNameKey;
    this.tvConnectDevNameVale = tvConnectDevNameVale;
    this.tvConnectStatus = tvConnectStatus;
    this.tvConnectStatusTitle = tvConnectStatusTitle;
    this.tvUpgradeProgress = tvUpgradeProgress;
    this.tvUpgradeTips = tvUpgradeTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityS1hOtaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityS1hOtaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated layout, not parent, and parent still
    // shapes its layout params. A true attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_s1h_ota_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityS1hOtaLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before any ID is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // id is assigned before each lookup so a break leaves it naming the view not found.
      // bar_upgrade is checked first, so when it is among several missing IDs it is the one
      // reported.
      id = R.id.bar_upgrade;
      ProgressBar barUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (barUpgrade == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      // The result is cast to Button, so a different widget type under btn_upgrade throws
      // ClassCastException instead of taking the missing-view path.
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_ota_bottom;
      LinearLayout llOtaBottom = ViewBindings.findChildViewById(rootView, id);
      if (llOtaBottom == null) {
        break missingId;
      }

      id = R.id.ll_ota_top;
      LinearLayout llOtaTop = ViewBindings.findChildViewById(rootView, id);
      if (llOtaTop == null) {
        break missingId;
      }

      id = R.id.ll_upgrade_tips;
      LinearLayout llUpgradeTips = ViewBindings.findChildViewById(rootView, id);
      if (llUpgradeTips == null) {
        break missingId;
      }

      id = R.id.tv_connect_dev_address_key;
      TextView tvConnectDevAddressKey = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevAddressKey == null) {
        break missingId;
      }

      id = R.id.tv_connect_dev_address_vale;
      TextView tvConnectDevAddressVale = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevAddressVale == null) {
        break missingId;
      }

      id = R.id.tv_connect_dev_name_key;
      TextView tvConnectDevNameKey = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevNameKey == null) {
        break missingId;
      }

      id = R.id.tv_connect_dev_name_vale;
      TextView tvConnectDevNameVale = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectDevNameVale == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_connect_status_title;
      TextView tvConnectStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_progress;
      TextView tvUpgradeProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeProgress == null) {
        break missingId;
      }

      // Last lookup; it is reported only when every earlier ID was found.
      id = R.id.tv_upgrade_tips;
      TextView tvUpgradeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTips == null) {
        break missingId;
      }

      return new ActivityS1hOtaLayoutBinding(rootLayout, rootLayout, barUpgrade, btnUpgrade,
          llOtaBottom, llOtaTop, llUpgradeTips, tvConnectDevAddressKey, tvConnectDevAddressVale,
          tvConnectDevNameKey, tvConnectDevNameVale, tvConnectStatus, tvConnectStatusTitle,
          tvUpgradeProgress, tvUpgradeTips);
    }
    // getResourceName yields package:id/name, so a missing tv_upgrade_tips produces a message
    // ending in id/tv_upgrade_tips.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
