/*
 * Binds the share dialog layout, a LinearLayout root with a cancel TextView and a RecyclerView.
 * inflate creates the tree and bind looks up the two children in order, cancel label first, so
 * when both are missing the error names dialog_share_cancel_tv. The constructor only stores what
 * bind found, and this class sets no adapter on the RecyclerView.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogShareCancelTv;

  @NonNull
  public final RecyclerView dialogShareRv;

  public DialogShareBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogShareCancelTv,
      @NonNull RecyclerView dialogShareRv) {
    this.rootView = rootView;
    this.dialogShareCancelTv = dialogShareCancelTv;
    this.dialogShareRv = dialogShareRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_share, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog_share_cancel_tv;
      TextView dialogShareCancelTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogShareCancelTv == null) {
        break missingId;
      }

      // Reached only after the cancel label was found, so if this lookup fails id names the list.
      id = R.id.dialog_share_rv;
      RecyclerView dialogShareRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogShareRv == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the root is a LinearLayout.
      return new DialogShareBinding((LinearLayout) rootView, dialogShareCancelTv, dialogShareRv);
    }
    // getResourceName turns the failing id into a package:id/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
