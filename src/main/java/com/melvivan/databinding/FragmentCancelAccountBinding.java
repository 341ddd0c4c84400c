/*
 * Gives typed access to the views of the fragment_cancel_account layout: an AppCompatCheckBox,
 * seven TextViews and a ConstraintLayout root. inflate produces the tree and defers to bind, which
 * finds the eight children in a fixed order. bind builds the binding only if all are present;
 * otherwise it reports the id of the first one missing. Screen code reads the fields, for example
 * the check box state or the submit text view, after binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentCancelAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as AppCompatCheckBox, so the view found under confirm_cb must be that class or a
   * subclass, or the assignment in bind fails its cast.
   */
  @NonNull
  public final AppCompatCheckBox confirmCb;

  @NonNull
  public final TextView confirmContentTv;

  @NonNull
  public final TextView serial1ContentTv;

  @NonNull
  public final TextView serial1Tv;

  @NonNull
  public final TextView serial2ContentTv;

  @NonNull
  public final TextView serial2Tv;

  @NonNull
  public final TextView submitTv;

  @NonNull
  public final TextView titleTv;

  public FragmentCancelAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox confirmCb, @NonNull TextView confirmContentTv,
      @NonNull TextView serial1ContentTv, @NonNull TextView serial1Tv,
      @NonNull TextView serial2ContentTv, @NonNull TextView serial2Tv, @NonNull TextView submitTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmCb = confirmCb;
    this.confirmContentTv = confirmContentTv;
    this.serial1ContentTv = serial1ContentTv;
    this.serial1Tv = serial1Tv;
    this.serial2ContentTv = serial2ContentTv;
    this.serial2Tv = serial2Tv;
    this.submitTv = submitTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree is returned unattached and the root's layout_
   * attributes are not resolved against any parent.
   */
  @NonNull
  public static FragmentCancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the branch below so that bind always receives this layout's own root
    // and not the parent.
    View root = inflater.inflate(R.layout.fragment_cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelAccountBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    // Eight lookups, each able to end the block. With serial_1_tv and title_tv both absent, the
    // error names serial_1_tv because it is checked first.
    missingId: {
      id = R.id.confirm_cb;
      AppCompatCheckBox confirmCb = ViewBindings.findChildViewById(rootView, id);
      if (confirmCb == null) {
        break missingId;
      }

      id = R.id.confirm_content_tv;
      TextView confirmContentTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmContentTv == null) {
        break missingId;
      }

      id = R.id.serial_1_content_tv;
      TextView serial1ContentTv = ViewBindings.findChildViewById(rootView, id);
      if (serial1ContentTv == null) {
        break missingId;
      }

      id = R.id.serial_1_tv;
      TextView serial1Tv = ViewBindings.findChildViewById(rootView, id);
      if (serial1Tv == null) {
        break missingId;
      }

      id = R.id.serial_2_content_tv;
      TextView serial2ContentTv = ViewBindings.findChildViewById(rootView, id);
      if (serial2ContentTv == null) {
        break missingId;
      }

      id = R.id.serial_2_tv;
      TextView serial2Tv = ViewBindings.findChildViewById(rootView, id);
      if (serial2Tv == null) {
        break missingId;
      }

      id = R.id.submit_tv;
      TextView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; otherwise this throws
      // ClassCastException even after every child was found.
      return new FragmentCancelAccountBinding((ConstraintLayout) rootView, confirmCb,
          confirmContentTv, serial1ContentTv, serial1Tv, serial2ContentTv, serial2Tv, submitTv,
          titleTv);
    }
    // id still holds the failed lookup, so the message names that view's resource, ending in id/
    // followed by its name.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Only reached if NullChecks2.throwNpe returns normally.
    return null;
  }
}
