/*
 * Gives typed access to the four child views of dialog_number_edit, held beneath a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind resolves each view by id in turn and
 * stops at the first one that is missing, and the resulting object just keeps the references in
 * final fields.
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

public final class DialogNumberEditBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final ImageView editNumberClearIv;

  @NonNull public final TextView editNumberConfirmTv;

  @NonNull public final EditText editNumberEdt;

  @NonNull public final TextView negativeTv;

  public DialogNumberEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView editNumberClearIv, @NonNull TextView editNumberConfirmTv,
      @NonNull EditText editNumberEdt, @NonNull TextView negativeTv) {
    this.rootView = rootView;
    this.editNumberClearIv = editNumberClearIv;
    this.editNumberConfirmTv = editNumberConfirmTv;
    this.editNumberEdt = editNumberEdt;
    this.negativeTv = negativeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root comes back detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; adding to parent is done separately below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_number_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogNumberEditBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // Views are resolved in the order clear icon, confirm text, edit text, negative text, and this
    // order decides which id is reported when several are absent.
    missingId: {
      id = R.id.edit_number_clear_iv;
      ImageView editNumberClearIv = ViewBindings.findChildViewById(rootView, id);
      if (editNumberClearIv == null) {
        break missingId;
      }

      id = R.id.edit_number_confirm_tv;
      TextView editNumberConfirmTv = ViewBindings.findChildViewById(rootView, id);
      if (editNumberConfirmTv == null) {
        break missingId;
      }

      id = R.id.edit_number_edt;
      EditText editNumberEdt = ViewBindings.findChildViewById(rootView, id);
      if (editNumberEdt == null) {
        break missingId;
      }

      // R.id.negative_tv is one app-wide constant that other layouts also use; the search covers
      // only this root's subtree, so it finds this dialog's view.
      id = R.id.negative_tv;
      TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
      if (negativeTv == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, or ClassCastException is thrown.
      return new DialogNumberEditBinding((LinearLayout) rootView, editNumberClearIv,
          editNumberConfirmTv, editNumberEdt, negativeTv);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
