/*
 * Binds the activity_feedback layout, whose RelativeLayout root holds eleven required views: input
 * fields, image views, a checkbox, a nested layout and text views. inflate inflates the layout and
 * passes its root to bind. bind looks each id up in declaration order and constructs the binding
 * only after all eleven are found. The constructor copies each argument into a final public field,
 * and getRoot returns the RelativeLayout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * A view binding for the {@code activity_feedback.xml} layout.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * A RelativeLayout nested inside the root. It is a separate object from rootView and is found by
   * id like the other children.
   */
  @NonNull
  public final RelativeLayout actFeedbackAccountRl;

  @NonNull
  public final ImageView addImageIv;

  /**
   * A view with this id of another type fails the cast when bind assigns it to this CheckBox
   * field.
   */
  @NonNull
  public final CheckBox cbUploadLog;

  @NonNull
  public final LinearLayout deviceInfoLl;

  @NonNull
  public final EditText feedbackAccountEdt;

  @NonNull
  public final ImageView feedbackEditDelIv;

  /**
   * Declared as a TextView, so bind accepts any TextView subclass under this id, a Button
   * included.
   */
  @NonNull
  public final TextView setupFeedackSubmitBtn;

  @NonNull
  public final TextView setupFeedbackDeviceInfoTv;

  @NonNull
  public final EditText setupFeedbackInfoEt;

  @NonNull
  public final ImageView showFeedbackIv;

  @NonNull
  public final TextView tvServiceText;

  /**
   * Parameter order matches the field order and the lookup order in bind. Callers that pass views
   * by position must keep that order.
   */
  public ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout actFeedbackAccountRl, @NonNull ImageView addImageIv,
      @NonNull CheckBox cbUploadLog, @NonNull LinearLayout deviceInfoLl,
      @NonNull EditText feedbackAccountEdt, @NonNull ImageView feedbackEditDelIv,
      @NonNull TextView setupFeedackSubmitBtn, @NonNull TextView setupFeedbackDeviceInfoTv,
      @NonNull EditText setupFeedbackInfoEt, @NonNull ImageView showFeedbackIv,
      @NonNull TextView tvServiceText) {
    this.rootView = rootView;
    this.actFeedbackAccountRl = actFeedbackAccountRl;
    this.addImageIv = addImageIv;
    this.cbUploadLog = cbUploadLog;
    this.deviceInfoLl = deviceInfoLl;
    this.feedbackAccountEdt = feedbackAccountEdt;
    this.feedbackEditDelIv = feedbackEditDelIv;
    this.setupFeedackSubmitBtn = setupFeedackSubmitBtn;
    this.setupFeedbackDeviceInfoTv = setupFeedbackDeviceInfoTv;
    this.setupFeedbackInfoEt = setupFeedbackInfoEt;
    this.showFeedbackIv = showFeedbackIv;
    this.tvServiceText = tvServiceText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. A true attachToParent makes the next step
    // call addView on parent, so parent must not be null then.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.act_feedback_account_rl;
      RelativeLayout actFeedbackAccountRl = ViewBindings.findChildViewById(rootView, id);
      if (actFeedbackAccountRl == null) {
        break missingId;
      }

      id = R.id.add_image_iv;
      ImageView addImageIv = ViewBindings.findChildViewById(rootView, id);
      if (addImageIv == null) {
        break missingId;
      }

      // Reaching this lookup means act_feedback_account_rl and add_image_iv were both found.
      id = R.id.cb_upload_log;
      CheckBox cbUploadLog = ViewBindings.findChildViewById(rootView, id);
      if (cbUploadLog == null) {
        break missingId;
      }

      id = R.id.device_info_ll;
      LinearLayout deviceInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLl == null) {
        break missingId;
      }

      id = R.id.feedback_account_edt;
      EditText feedbackAccountEdt = ViewBindings.findChildViewById(rootView, id);
      if (feedbackAccountEdt == null) {
        break missingId;
      }

      id = R.id.feedback_edit_del_iv;
      ImageView feedbackEditDelIv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEditDelIv == null) {
        break missingId;
      }

      id = R.id.setup_feedack_submit_btn;
      TextView setupFeedackSubmitBtn = ViewBindings.findChildViewById(rootView, id);
      if (setupFeedackSubmitBtn == null) {
        break missingId;
      }

      id = R.id.setup_feedback_device_info_tv;
      TextView setupFeedbackDeviceInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (setupFeedbackDeviceInfoTv == null) {
        break missingId;
      }

      // Looked up as an EditText. If the layout switched this view to a plain TextView, bind would
      // fail with a cast error at this assignment rather than at the null check.
      id = R.id.setup_feedback_info_et;
      EditText setupFeedbackInfoEt = ViewBindings.findChildViewById(rootView, id);
      if (setupFeedbackInfoEt == null) {
        break missingId;
      }

      id = R.id.show_feedback_iv;
      ImageView showFeedbackIv = ViewBindings.findChildViewById(rootView, id);
      if (showFeedbackIv == null) {
        break missingId;
      }

      id = R.id.tv_service_text;
      TextView tvServiceText = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceText == null) {
        break missingId;
      }

      // All eleven views are non-null here. The root cast requires a RelativeLayout top view.
      return new ActivityFeedbackBinding((RelativeLayout) rootView, actFeedbackAccountRl, addImageIv,
          cbUploadLog, deviceInfoLl, feedbackAccountEdt, feedbackEditDelIv, setupFeedackSubmitBtn,
          setupFeedbackDeviceInfoTv, setupFeedbackInfoEt, showFeedbackIv, tvServiceText);
    }
    // Example: if device_info_ll is missing, the first three lookups pass and the fourth breaks
    // out. The message names device_info_ll, and the later seven ids are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
