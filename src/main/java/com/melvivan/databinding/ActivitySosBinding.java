/*
 * Binds the activity_sos layout to typed fields so callers can reach its views without doing their
 * own lookups. The two inflate methods load the layout and pass the new root to bind. bind
 * searches under the root for eight required children by ID, casts the root to
 * PercentRelativeLayout and hands everything to the constructor. If a child is missing, bind
 * builds a message from that ID's resource name and passes it to NullChecks2.reportNull. Every
 * field is final and set once, so one binding describes one inflated tree.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleSosView;
import com.melvivan.widget.SlideLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class ActivitySosBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final SlideLayout sosSlideLayout;

  @NonNull
  public final ImageView sendSosStateIv;

  @NonNull
  public final CircleSosView sosCsv;

  @NonNull
  public final TextView sosImmediatelySendTv;

  @NonNull
  public final TextView sosOperationTv;

  @NonNull
  public final ImageView sosSendCompleteIv;

  @NonNull
  public final TextView sosSendTv;

  @NonNull
  public final TextView sosTriggerTv;

  public ActivitySosBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull SlideLayout sosSlideLayout, @NonNull ImageView sendSosStateIv,
      @NonNull CircleSosView sosCsv, @NonNull TextView sosImmediatelySendTv,
      @NonNull TextView sosOperationTv, @NonNull ImageView sosSendCompleteIv,
      @NonNull TextView sosSendTv, @NonNull TextView sosTriggerTv) {
    this.rootView = rootView;
    this.sosSlideLayout = sosSlideLayout;
    this.sendSosStateIv = sendSosStateIv;
    this.sosCsv = sosCsv;
    this.sosImmediatelySendTv = sosImmediatelySendTv;
    this.sosOperationTv = sosOperationTv;
    this.sosSendCompleteIv = sosSendCompleteIv;
    this.sosSendTv = sosSendTv;
    this.sosTriggerTv = sosTriggerTv;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root keeps
    // only what its own XML declares and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new layout root rather than the parent,
    // which is the view bind needs. The parent, when given, is still used to make the root's
    // layout params. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the search.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the ID that failed.
      // Example: if act_sos_slide_rl is found but send_sos_state_iv is not, the block exits with
      // id equal to R.id.send_sos_state_iv, and the message below names that view.
      id = R.id.act_sos_slide_rl;
      SlideLayout sosSlideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sosSlideLayout == null) {
        break missingId;
      }

      id = R.id.send_sos_state_iv;
      ImageView sendSosStateIv = ViewBindings.findChildViewById(rootView, id);
      if (sendSosStateIv == null) {
        break missingId;
      }

      id = R.id.sos_csv;
      CircleSosView sosCsv = ViewBindings.findChildViewById(rootView, id);
      if (sosCsv == null) {
        break missingId;
      }

      id = R.id.sos_immediately_send_tv;
      TextView sosImmediatelySendTv = ViewBindings.findChildViewById(rootView, id);
      if (sosImmediatelySendTv == null) {
        break missingId;
      }

      id = R.id.sos_operation_tv;
      TextView sosOperationTv = ViewBindings.findChildViewById(rootView, id);
      if (sosOperationTv == null) {
        break missingId;
      }

      id = R.id.sos_send_complete_iv;
      ImageView sosSendCompleteIv = ViewBindings.findChildViewById(rootView, id);
      if (sosSendCompleteIv == null) {
        break missingId;
      }

      id = R.id.sos_send_tv;
      TextView sosSendTv = ViewBindings.findChildViewById(rootView, id);
      if (sosSendTv == null) {
        break missingId;
      }

      id = R.id.sos_trigger_tv;
      TextView sosTriggerTv = ViewBindings.findChildViewById(rootView, id);
      if (sosTriggerTv == null) {
        break missingId;
      }

      // The layout's root element must be a PercentRelativeLayout, or this cast throws
      // ClassCastException.
      return new ActivitySosBinding((PercentRelativeLayout) rootView, sosSlideLayout, sendSosStateIv,
          sosCsv, sosImmediatelySendTv, sosOperationTv, sosSendCompleteIv, sosSendTv, sosTriggerTv);
    }
    // This line is reached only through a break. getResourceName turns the integer ID into its
    // package:type/entry name, so the message names the missing view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    // Null comes back here only if reportNull returns normally.
    return null;
  }
}
