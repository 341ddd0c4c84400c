/*
 * Binds fragment_info, a LinearLayout root with a history Button, two inner LinearLayouts and four
 * TextViews. bind finds each child by id in declaration order and builds the instance; the inflate
 * overloads only inflate the layout and delegate to bind. Several field names differ from the ids
 * they are read from, so check the pairs in bind before renaming a field or an id.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnHistory;

  /**
   * Filled from R.id.linearLayoutErrorMsg.
   */
  @NonNull
  public final LinearLayout errorMsgLayout;

  /**
   * Refers to the same object as rootView; bind takes it from the root rather than looking it up
   * by id.
   */
  @NonNull
  public final LinearLayout linearLayoutDevice;

  /**
   * Filled from R.id.linearLayoutStatusMsg.
   */
  @NonNull
  public final LinearLayout linearLayoutError;

  @NonNull
  public final TextView textViewAddrTitle;

  @NonNull
  public final TextView textViewDeviceInfo;

  /**
   * Filled from R.id.textViewErrorMsg, while the field textViewErrorMsg below is filled from
   * R.id.textViewStatusMsg.
   */
  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewErrorMsg;

  public FragmentInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnHistory,
      @NonNull LinearLayout errorMsgLayout, @NonNull LinearLayout linearLayoutDevice,
      @NonNull LinearLayout linearLayoutError, @NonNull TextView textViewAddrTitle,
      @NonNull TextView textViewDeviceInfo, @NonNull TextView textViewError,
      @NonNull TextView textViewErrorMsg) {
    this.rootView = rootView;
    this.btnHistory = btnHistory;
    this.errorMsgLayout = errorMsgLayout;
    this.linearLayoutDevice = linearLayoutDevice;
    this.linearLayoutError = linearLayoutError;
    this.textViewAddrTitle = textViewAddrTitle;
    this.textViewDeviceInfo = textViewDeviceInfo;
    this.textViewError = textViewError;
    this.textViewErrorMsg = textViewErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnHistory;
      Button btnHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnHistory == null) {
        break missingId;
      }

      id = R.id.linearLayoutErrorMsg;
      LinearLayout errorMsgLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorMsgLayout == null) {
        break missingId;
      }

      // No lookup here, so no id check: the root itself is cast. A root that is not a LinearLayout
      // fails with ClassCastException before the remaining lookups run.
      LinearLayout linearLayoutDevice = (LinearLayout) rootView;

      id = R.id.linearLayoutStatusMsg;
      LinearLayout linearLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutError == null) {
        break missingId;
      }

      id = R.id.textViewAddrTitle;
      TextView textViewAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddrTitle == null) {
        break missingId;
      }

      id = R.id.textViewDeviceInfo;
      TextView textViewDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeviceInfo == null) {
        break missingId;
      }

      id = R.id.textViewErrorMsg;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textViewStatusMsg;
      TextView textViewErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (textViewErrorMsg == null) {
        break missingId;
      }

      return new FragmentInfoBinding((LinearLayout) rootView, btnHistory, errorMsgLayout,
          linearLayoutDevice, linearLayoutError, textViewAddrTitle, textViewDeviceInfo,
          textViewError, textViewErrorMsg);
    }
    // id still holds the lookup that failed. For example, if btnHistory is missing, id equals
    // R.id.btnHistory, the message names that entry, and none of the later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
