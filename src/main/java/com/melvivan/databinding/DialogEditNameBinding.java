/*
 * Holds typed references to the views of the dialog_edit_name layout: one EditText, one ImageView
 * and three TextViews under a LinearLayout root. inflate builds the view tree and passes its root
 * to bind. bind searches for the five children in field order and constructs the binding only if
 * all five exist; otherwise it reports the first missing id.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogEditNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Uses the id edit_activation_edt, the same id name as in the activation-code and record-name
   * layouts; each lookup stays within its own root, so sharing the name never mixes views across
   * layouts.
   */
  @NonNull
  public final EditText editActivationEdt;

  @NonNull
  public final ImageView editRecordNameClearIv;

  @NonNull
  public final TextView editRecordNameConfirmTv;

  @NonNull
  public final TextView editTitleTv;

  @NonNull
  public final TextView negativeTv;

  /**
   * Stores the five children already resolved by bind; direct callers must pass non-null views of
   * these exact types.
   */
  public DialogEditNameBinding(@NonNull LinearLayout rootView, @NonNull EditText editActivationEdt,
      @NonNull ImageView editRecordNameClearIv, @NonNull TextView editRecordNameConfirmTv,
      @NonNull TextView editTitleTv, @NonNull TextView negativeTv) {
    this.rootView = rootView;
    this.editActivationEdt = editActivationEdt;
    this.editRecordNameClearIv = editRecordNameClearIv;
    this.editRecordNameConfirmTv = editRecordNameConfirmTv;
    this.editTitleTv = editTitleTv;
    this.negativeTv = negativeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's LinearLayout root is returned; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.edit_activation_edt;
      EditText editActivationEdt = ViewBindings.findChildViewById(rootView, id);
      if (editActivationEdt == null) {
        break missingId;
      }

      id = R.id.edit_record_name_clear_iv;
      ImageView editRecordNameClearIv = ViewBindings.findChildViewById(rootView, id);
      if (editRecordNameClearIv == null) {
        break missingId;
      }

      id = R.id.edit_record_name_confirm_tv;
      TextView editRecordNameConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (editRecordNameConfirmTv == null) {
        break missingId;
      }

      id = R.id.edit_title_tv;
      TextView editTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (editTitleTv == null) {
        break missingId;
      }

      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView must be a LinearLayout for the cast
      // to work.
      return new DialogEditNameBinding((LinearLayout) rootView, editActivationEdt,
          editRecordNameClearIv, editRecordNameConfirmTv, editTitleTv, negativeTv);
    }
    // Only reached through a break, so id names the first missing view; getResourceName expands it
    // to its full resource name for the message.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
