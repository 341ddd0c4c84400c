/*
 * Binds the dialog_device_alert layout, giving typed access to a plain View and five TextViews
 * under a LinearLayout root. inflate passes the new tree to bind, which checks the six IDs in
 * field order and builds the binding only when each is present. The message, negative and positive
 * IDs are the same ones bound by DialogCommAlterBinding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogDeviceAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Typed as View, so any view class with ID alert_bottom_line passes bind.
   */
  @NonNull
  public final View alertBottomLine;

  @NonNull
  public final TextView dialogMsgTv;

  @NonNull
  public final TextView helpTv;

  @NonNull
  public final TextView msgHintTv;

  @NonNull
  public final TextView negativeTv;

  @NonNull
  public final TextView positiveTv;

  public DialogDeviceAlertBinding(@NonNull LinearLayout rootView, @NonNull View alertBottomLine,
      @NonNull TextView dialogMsgTv, @NonNull TextView helpTv, @NonNull TextView msgHintTv,
      @NonNull TextView negativeTv, @NonNull TextView positiveTv) {
    this.rootView = rootView;
    this.alertBottomLine = alertBottomLine;
    this.dialogMsgTv = dialogMsgTv;
    this.helpTv = helpTv;
    this.msgHintTv = msgHintTv;
    this.negativeTv = negativeTv;
    this.positiveTv = positiveTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller attaches getRoot where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater never adds the view itself. Only the explicit
    // addView below does, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookup starts at alert_bottom_line. If it and help_tv are both missing, only
    // alert_bottom_line is named, since the first null result leaves the block with id already
    // set.
    missingId: {
      id = R.id.alert_bottom_line;
      View alertBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (alertBottomLine == null) {
        break missingId;
      }

      id = R.id.dialog_msg_tv;
      TextView dialogMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMsgTv == null) {
        break missingId;
      }

      id = R.id.help_tv;
      TextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.msg_hint_tv;
      TextView msgHintTv = ViewBindings.findChildViewById(rootView, id);
      if (msgHintTv == null) {
        break missingId;
      }

      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      id = R.id.positive_tv;
      TextView positiveTv = ViewBindings.findChildViewById(rootView, id);
      if (positiveTv == null) {
        break missingId;
      }

      return new DialogDeviceAlertBinding((LinearLayout) rootView, alertBottomLine, dialogMsgTv,
          helpTv, msgHintTv, negativeTv, positiveTv);
    }
    // getResourceName maps id to a name like "<package>:id/msg_hint_tv"; if NullChecks2.fail
    // returns, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
