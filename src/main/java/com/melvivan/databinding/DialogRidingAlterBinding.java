/*
 * Wraps the three TextViews of dialog_riding_alter, a message and two buttons, held under a
 * LinearLayout root. inflate creates the tree and calls bind, or bind wraps an existing tree. bind
 * resolves the views by id in order and builds the object only when all three are present.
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

public final class DialogRidingAlterBinding implements ViewBinding {

  @NonNull public final LinearLayout rootView;

  @NonNull public final TextView dialogMsgTv;

  @NonNull public final TextView negativeTv;

  @NonNull public final TextView positiveTv;

  public DialogRidingAlterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogMsgTv, @NonNull TextView negativeTv,
      @NonNull TextView positiveTv) {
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
  public static DialogRidingAlterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the three-argument inflate with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRidingAlterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, which bind then casts; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_riding_alter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogRidingAlterBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; its id is reported below.
    int id;
    // id always holds the last id tried, so a failure at positive_tv reports positive_tv even
    // though the two earlier lookups succeeded.
    missingId: {
      id = R.id.dialog_msg_tv;
      // The search covers only views under rootView and excludes rootView itself.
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

      // The cast throws ClassCastException unless the bound root is a LinearLayout.
      return new DialogRidingAlterBinding((LinearLayout) rootView, dialogMsgTv, negativeTv,
          positiveTv);
    }
    String missingId2 = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId2));
    // Reached only if NullChecks2.fail returns normally.
    return null;
  }
}
