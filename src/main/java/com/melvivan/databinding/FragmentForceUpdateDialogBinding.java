/*
 * Wraps the inflated fragment_force_update_dialog layout: a LinearLayout root and two TextViews,
 * held in fields so callers need no repeated lookups. Either inflate overload inflates the layout
 * and hands the root to bind. bind finds both children by id and builds the instance, and it can
 * also be called on a view inflated elsewhere.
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

public final class FragmentForceUpdateDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogMsgTv;

  @NonNull
  public final TextView fragDialogUpdateTv;

  public FragmentForceUpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogMsgTv, @NonNull TextView fragDialogUpdateTv) {
    this.rootView = rootView;
    this.dialogMsgTv = dialogMsgTv;
    this.fragDialogUpdateTv = fragDialogUpdateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForceUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForceUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout params and does not attach;
    // attaching happens below, and only when asked. With attachToParent true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_force_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForceUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id it searched for, so the message
    // names the first missing view. For example, if dialog_msg_tv is found but
    // frag_dialog_update_tv is not, id ends as R.id.frag_dialog_update_tv.
    missingId: {
      id = R.id.dialog_msg_tv;
      TextView dialogMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMsgTv == null) {
        break missingId;
      }

      id = R.id.frag_dialog_update_tv;
      TextView fragDialogUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (fragDialogUpdateTv == null) {
        break missingId;
      }

      return new FragmentForceUpdateDialogBinding((LinearLayout) rootView, dialogMsgTv,
          fragDialogUpdateTv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which is appended to
    // the message passed to NullChecks2.throwNullPointer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
