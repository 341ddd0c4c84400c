/*
 * Gives typed access to the RecyclerView and the title TextView of the dialog_bp_layout layout
 * under its LinearLayout root. Inflating goes through bind, which looks up both children and stops
 * at the first one that is absent. The binding keeps no state beyond its three final references.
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

public final class DialogBpLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView dialogBpRv;

  @NonNull
  public final TextView dialogBpTitleTv;

  public DialogBpLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView dialogBpRv,
      @NonNull TextView dialogBpTitleTv) {
    this.rootView = rootView;
    this.dialogBpRv = dialogBpRv;
    this.dialogBpTitleTv = dialogBpTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so there is no container to generate layout params for the root and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bp_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBpLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The RecyclerView is looked up first. If both it and the title are missing, id stays at
      // dialog_bp_rv and only that name is reported.
      id = R.id.dialog_bp_rv;
      RecyclerView dialogBpRv = ViewBindings.findChildViewById(rootView, id);
      if (dialogBpRv == null) {
        break missingId;
      }

      id = R.id.dialog_bp_title_tv;
      TextView dialogBpTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogBpTitleTv == null) {
        break missingId;
      }

      return new DialogBpLayoutBinding((LinearLayout) rootView, dialogBpRv, dialogBpTitleTv);
    }
    // Reached only through a break, so id names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
