/*
 * Binds the activity_pb2_subscription layout, a ConstraintLayout root holding a pay TextView, a
 * current-subscription card, a plan RecyclerView, a NestedScrollView, an included top bar and six
 * TextViews for plan title, status, expiry, MAC value, section title and tip. inflate builds the
 * tree and passes it to bind, which resolves eleven IDs in a fixed order. The top bar is found as
 * a plain View and wrapped at once in LayoutCommTopBarBinding, so that nested binding is what this
 * class exposes. A missing ID ends the lookup and is reported by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPb2SubscriptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPay;

  @NonNull
  public final LinearLayout cardCurrentSubscription;

  @NonNull
  public final RecyclerView rvPlanList;

  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * This field holds the nested binding for the included bar rather than a view. Views inside the
   * bar are reached through it.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  @NonNull
  public final TextView tvCurrentPlanTitle;

  @NonNull
  public final TextView tvCurrentStatus;

  @NonNull
  public final TextView tvExpireTimeValue;

  @NonNull
  public final TextView tvMacValue;

  @NonNull
  public final TextView tvPlanSectionTitle;

  @NonNull
  public final TextView tvSubscriptionTip;

  public ActivityPb2SubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPay, @NonNull LinearLayout cardCurrentSubscription,
      @NonNull RecyclerView rvPlanList, @NonNull NestedScrollView scrollContainer,
      @NonNull LayoutCommTopBarBinding titleBar, @NonNull TextView tvCurrentPlanTitle,
      @NonNull TextView tvCurrentStatus, @NonNull TextView tvExpireTimeValue,
      @NonNull TextView tvMacValue, @NonNull TextView tvPlanSectionTitle,
      @NonNull TextView tvSubscriptionTip) {
    this.rootView = rootView;
    this.btnPay = btnPay;
    this.cardCurrentSubscription = cardCurrentSubscription;
    this.rvPlanList = rvPlanList;
    this.scrollContainer = scrollContainer;
    this.titleBar = titleBar;
    this.tvCurrentPlanTitle = tvCurrentPlanTitle;
    this.tvCurrentStatus = tvCurrentStatus;
    this.tvExpireTimeValue = tvExpireTimeValue;
    this.tvMacValue = tvMacValue;
    this.tvPlanSectionTitle = tvPlanSectionTitle;
    this.tvSubscriptionTip = tvSubscriptionTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPb2SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPb2SubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters during inflation, and attaching is
    // done explicitly below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_pb2_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPb2SubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the view that was absent. For
    // example, if every view up to tv_expire_time_value is found but tv_mac_value is missing, id
    // equals R.id.tv_mac_value and the last two TextViews are never looked up.
    missingId: {
      id = R.id.btn_pay;
      TextView btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.card_current_subscription;
      LinearLayout cardCurrentSubscription = ViewBindings.findChildViewById(rootView, id);
      if (cardCurrentSubscription == null) {
        break missingId;
      }

      id = R.id.rv_plan_list;
      RecyclerView rvPlanList = ViewBindings.findChildViewById(rootView, id);
      if (rvPlanList == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The bar is fetched as a plain View because only the nested binding needs its concrete
      // type.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs before the six TextView lookups, so whatever it does on a problem
      // inside the bar happens before any of those IDs is checked.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_current_plan_title;
      TextView tvCurrentPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_status;
      TextView tvCurrentStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentStatus == null) {
        break missingId;
      }

      id = R.id.tv_expire_time_value;
      TextView tvExpireTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTimeValue == null) {
        break missingId;
      }

      id = R.id.tv_mac_value;
      TextView tvMacValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMacValue == null) {
        break missingId;
      }

      id = R.id.tv_plan_section_title;
      TextView tvPlanSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_subscription_tip;
      TextView tvSubscriptionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionTip == null) {
        break missingId;
      }

      // The argument order must follow the constructor's parameters, and binding_titleBar, not the
      // raw bar View, is what gets stored.
      return new ActivityPb2SubscriptionBinding((ConstraintLayout) rootView, btnPay,
          cardCurrentSubscription, rvPlanList, scrollContainer, binding_titleBar,
          tvCurrentPlanTitle, tvCurrentStatus, tvExpireTimeValue, tvMacValue, tvPlanSectionTitle,
          tvSubscriptionTip);
    }
    // The message uses the full resource name of the ID left in id. If
    // NullChecks2.throwNullPointer returns, null goes back to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
