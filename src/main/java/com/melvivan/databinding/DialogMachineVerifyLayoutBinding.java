/*
 * Binds the eight child views of dialog_machine_verify_layout, held under a RelativeLayout root,
 * to final fields so callers need no id lookups of their own. inflate creates the tree and passes
 * its root to bind, and bind also accepts a tree inflated elsewhere. bind resolves the ids one
 * after another and builds the object only once all eight are found, so an instance from bind
 * holds no null field.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogMachineVerifyLayoutBinding implements ViewBinding {

  @NonNull public final RelativeLayout rootView;

  @NonNull public final ImageView closeIv;

  @NonNull public final TextView machineVerifyConfirmTv;

  @NonNull public final EditText machineVerifyEdt;

  @NonNull public final ImageView machineVerifyIv;

  @NonNull public final ProgressBar machineVerifyLoadingPb;

  @NonNull public final View machineVerifySplitView;

  @NonNull public final TextView machineVerifyTitleTv;

  @NonNull public final ImageView machineVerifyUpdateTv;

  /**
   * The constructor only stores references and checks nothing; bind is the path that ensures each
   * argument was found under rootView.
   */
  public DialogMachineVerifyLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeIv, @NonNull TextView machineVerifyConfirmTv,
      @NonNull EditText machineVerifyEdt, @NonNull ImageView machineVerifyIv,
      @NonNull ProgressBar machineVerifyLoadingPb, @NonNull View machineVerifySplitView,
      @NonNull TextView machineVerifyTitleTv, @NonNull ImageView machineVerifyUpdateTv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.machineVerifyConfirmTv = machineVerifyConfirmTv;
    this.machineVerifyEdt = machineVerifyEdt;
    this.machineVerifyIv = machineVerifyIv;
    this.machineVerifyLoadingPb = machineVerifyLoadingPb;
    this.machineVerifySplitView = machineVerifySplitView;
    this.machineVerifyTitleTv = machineVerifyTitleTv;
    this.machineVerifyUpdateTv = machineVerifyUpdateTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMachineVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params until the
    // view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMachineVerifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated root; if it were true, inflate would
    // return parent and the cast in bind would see the wrong view.
    View root = inflater.inflate(R.layout.dialog_machine_verify_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMachineVerifyLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // Each step stores the id before looking it up, so when a lookup fails, id still names that
    // view. Example: if machine_verify_iv and machine_verify_title_tv are both absent, the chain
    // stops at machine_verify_iv and only that name is reported.
    missingId: {
      id = R.id.close_iv;
      // The lookup is generic, so a view that has this id but is not an ImageView throws
      // ClassCastException on assignment instead of breaking out.
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.machine_verify_confirm_tv;
      TextView machineVerifyConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyConfirmTv == null) {
        break missingId;
      }

      id = R.id.machine_verify_edt;
      EditText machineVerifyEdt = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyEdt == null) {
        break missingId;
      }

      id = R.id.machine_verify_iv;
      ImageView machineVerifyIv = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyIv == null) {
        break missingId;
      }

      id = R.id.machine_verify_loading_pb;
      ProgressBar machineVerifyLoadingPb = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyLoadingPb == null) {
        break missingId;
      }

      id = R.id.machine_verify_split_view;
      View machineVerifySplitView = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifySplitView == null) {
        break missingId;
      }

      id = R.id.machine_verify_title_tv;
      TextView machineVerifyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyTitleTv == null) {
        break missingId;
      }

      id = R.id.machine_verify_update_tv;
      ImageView machineVerifyUpdateTv = ViewBindings.findChildViewById(rootView, id);
      if (machineVerifyUpdateTv == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a RelativeLayout.
      return new DialogMachineVerifyLayoutBinding((RelativeLayout) rootView, closeIv,
          machineVerifyConfirmTv, machineVerifyEdt, machineVerifyIv, machineVerifyLoadingPb,
          machineVerifySplitView, machineVerifyTitleTv, machineVerifyUpdateTv);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
