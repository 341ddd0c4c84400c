/*
 * Inflates or wraps the item_record_list layout, rooted in a RelativeLayout, and holds fourteen
 * descendant views: one linear layout, six image views, six text views and one CustomFontTextView.
 * bind searches for each view once, in the same order as the fields, and builds the holder only
 * when all fourteen exist. The fields are final, so a binding never changes which views it points
 * to.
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
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class ItemRecordListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout itemDisLl;

  @NonNull
  public final ImageView itemEventFlagIv;

  @NonNull
  public final TextView itemHistoryRecordNewDis;

  @NonNull
  public final CustomFontTextView itemHistoryRecordNewDisValue;

  @NonNull
  public final ImageView itemHistoryRecordNewIv;

  @NonNull
  public final TextView itemHistoryRecordNewTime;

  @NonNull
  public final TextView itemHistoryRecordNewTitle;

  @NonNull
  public final ImageView itemHistoryRecordTypeIv;

  @NonNull
  public final ImageView itemRecordListRidingSpeedIv;

  @NonNull
  public final TextView itemRecordListRidingSpeedTv;

  @NonNull
  public final ImageView itemRecordListRidingTimeIv;

  @NonNull
  public final TextView itemRecordListRidingTimeTv;

  @NonNull
  public final ImageView notUploadIv;

  @NonNull
  public final TextView notUploadTv;

  public ItemRecordListBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemDisLl, @NonNull ImageView itemEventFlagIv,
      @NonNull TextView itemHistoryRecordNewDis,
      @NonNull CustomFontTextView itemHistoryRecordNewDisValue,
      @NonNull ImageView itemHistoryRecordNewIv, @NonNull TextView itemHistoryRecordNewTime,
      @NonNull TextView itemHistoryRecordNewTitle, @NonNull ImageView itemHistoryRecordTypeIv,
      @NonNull ImageView itemRecordListRidingSpeedIv,
      @NonNull TextView itemRecordListRidingSpeedTv,
      @NonNull ImageView itemRecordListRidingTimeIv, @NonNull TextView itemRecordListRidingTimeTv,
      @NonNull ImageView notUploadIv, @NonNull TextView notUploadTv) {
    this.rootView = rootView;
    this.itemDisLl = itemDisLl;
    this.itemEventFlagIv = itemEventFlagIv;
    this.itemHistoryRecordNewDis = itemHistoryRecordNewDis;
    this.itemHistoryRecordNewDisValue = itemHistoryRecordNewDisValue;
    this.itemHistoryRecordNewIv = itemHistoryRecordNewIv;
    this.itemHistoryRecordNewTime = itemHistoryRecordNewTime;
    this.itemHistoryRecordNewTitle = itemHistoryRecordNewTitle;
    this.itemHistoryRecordTypeIv = itemHistoryRecordTypeIv;
    this.itemRecordListRidingSpeedIv = itemRecordListRidingSpeedIv;
    this.itemRecordListRidingSpeedTv = itemRecordListRidingSpeedTv;
    this.itemRecordListRidingTimeIv = itemRecordListRidingTimeIv;
    this.itemRecordListRidingTimeTv = itemRecordListRidingTimeTv;
    this.notUploadIv = notUploadIv;
    this.notUploadTv = notUploadTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument call with no parent and no attaching; the root then carries
    // no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the return value is the RelativeLayout root rather than
    // parent; parent still supplies LayoutParams, and addView below attaches by hand, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordListBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that a break leaves it on the first view not found.
    // The searches cover the root's descendants only and stop at the first miss: if the first six
    // views exist but item_history_record_new_title does not, id equals
    // R.id.item_history_record_new_title and the last seven ids are never looked up.
    missingId: {
      id = R.id.item_dis_ll;
      LinearLayout itemDisLl = ViewBindings.findChildViewById(rootView, id);
      if (itemDisLl == null) {
        break missingId;
      }

      id = R.id.item_event_flag_iv;
      ImageView itemEventFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (itemEventFlagIv == null) {
        break missingId;
      }

      id = R.id.item_history_record_new_dis;
      TextView itemHistoryRecordNewDis = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordNewDis == null) {
        break missingId;
      }

      id = R.id.item_history_record_new_dis_value;
      // This lookup needs the CustomFontTextView type; findChildViewById returns an unchecked
      // generic, so a view of another type with this id fails with ClassCastException at this
      // assignment, not with the missing-id message.
      CustomFontTextView itemHistoryRecordNewDisValue = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordNewDisValue == null) {
        break missingId;
      }

      id = R.id.item_history_record_new_iv;
      ImageView itemHistoryRecordNewIv = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordNewIv == null) {
        break missingId;
      }

      id = R.id.item_history_record_new_time;
      TextView itemHistoryRecordNewTime = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordNewTime == null) {
        break missingId;
      }

      id = R.id.item_history_record_new_title;
      TextView itemHistoryRecordNewTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordNewTitle == null) {
        break missingId;
      }

      id = R.id.item_history_record_type_iv;
      ImageView itemHistoryRecordTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (itemHistoryRecordTypeIv == null) {
        break missingId;
      }

      id = R.id.item_record_list_riding_speed_iv;
      ImageView itemRecordListRidingSpeedIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordListRidingSpeedIv == null) {
        break missingId;
      }

      id = R.id.item_record_list_riding_speed_tv;
      TextView itemRecordListRidingSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordListRidingSpeedTv == null) {
        break missingId;
      }

      id = R.id.item_record_list_riding_time_iv;
      ImageView itemRecordListRidingTimeIv = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordListRidingTimeIv == null) {
        break missingId;
      }

      id = R.id.item_record_list_riding_time_tv;
      TextView itemRecordListRidingTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (itemRecordListRidingTimeTv == null) {
        break missingId;
      }

      id = R.id.not_upload_iv;
      ImageView notUploadIv = ViewBindings.findChildViewById(rootView, id);
      if (notUploadIv == null) {
        break missingId;
      }

      id = R.id.not_upload_tv;
      TextView notUploadTv = ViewBindings.findChildViewById(rootView, id);
      if (notUploadTv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException even after every
      // lookup succeeded.
      return new ItemRecordListBinding((RelativeLayout) rootView, itemDisLl, itemEventFlagIv,
          itemHistoryRecordNewDis, itemHistoryRecordNewDisValue, itemHistoryRecordNewIv,
          itemHistoryRecordNewTime, itemHistoryRecordNewTitle, itemHistoryRecordTypeIv,
          itemRecordListRidingSpeedIv, itemRecordListRidingSpeedTv, itemRecordListRidingTimeIv,
          itemRecordListRidingTimeTv, notUploadIv, notUploadTv);
    }
    // The resource name, in package:type/entry form, makes the message name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Only reached when the call above returns; the caller then gets null.
    return null;
  }
}
