/*
 * Binds the dialog_comm_alter layout, a LinearLayout holding a message TextView plus negative and
 * positive TextViews. inflate builds the view tree and passes it to bind. bind looks up the
 * message, negative and positive views in that order and returns a binding only when all three are
 * found.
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

public final class DialogCommAlterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogMsgTv;

  @NonNull
  public final TextView negativeTv;

  @NonNull
  public final TextView positiveTv;

  public DialogCommAlterBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogMsgTv,
      @NonNull TextView negativeTv, @NonNull TextView positiveTv) {
    this.rootView = rootView;
    this.dialogMsgTv = dialogMsgTv;
    this.negativeTv = negativeTv;
    this.positiveTv = positiveTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommAlterBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent and leaves it detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommAlterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in the inflate call, so attaching is controlled only by
    // attachToParent; when that is true, parent must not be null.
    View root = inflater.inflate(R.layout.dialog_comm_alter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommAlterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to its own ID. With a complete layout the
    // block returns, and the code after it never runs.
    missingId: {
      id = R.id.dialog_msg_tv;
      TextView dialogMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogMsgTv == null) {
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

      return new DialogCommAlterBinding((LinearLayout) rootView, dialogMsgTv, negativeTv,
          positiveTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
