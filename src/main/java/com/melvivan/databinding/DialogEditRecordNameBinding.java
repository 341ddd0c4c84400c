/*
 * Binds the views of the dialog_edit_record_name layout. It matches DialogEditNameBinding except
 * that it has no title TextView, so four children under a LinearLayout root are required. inflate
 * passes the inflated root to bind, which finds each child in order and either builds the binding
 * or reports the first id it could not find.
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

public final class DialogEditRecordNameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Field and id names are identical to those in DialogEditNameBinding, so code written against
   * one binding can be ported field by field, except that this layout has no editTitleTv.
   */
  @NonNull
  public final EditText editActivationEdt;

  @NonNull
  public final ImageView editRecordNameClearIv;

  @NonNull
  public final TextView editRecordNameConfirmTv;

  @NonNull
  public final TextView negativeTv;

  /**
   * Takes the root and the four resolved children; bind supplies them only after every null check
   * passed.
   */
  public DialogEditRecordNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editActivationEdt, @NonNull ImageView editRecordNameClearIv,
      @NonNull TextView editRecordNameConfirmTv, @NonNull TextView negativeTv) {
    this.rootView = rootView;
    this.editActivationEdt = editActivationEdt;
    this.editRecordNameClearIv = editRecordNameClearIv;
    this.editRecordNameConfirmTv = editRecordNameConfirmTv;
    this.negativeTv = negativeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditRecordNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditRecordNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself, because attachToRoot is false; attaching, if asked for,
    // happens afterwards through addView on a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_record_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditRecordNameBinding bind(@NonNull View rootView) {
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

      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout.
      return new DialogEditRecordNameBinding((LinearLayout) rootView, editActivationEdt,
          editRecordNameClearIv, editRecordNameConfirmTv, negativeTv);
    }
    // Reached only after a break; the message carries the full resource name of the first view not
    // found.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
