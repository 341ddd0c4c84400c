/*
 * Binds the talk dialog layout around a TeamTalkLayout child. bind looks up only dialog_talk_ttl,
 * and the other two fields both hold the root RelativeLayout. The constructor takes the
 * TeamTalkLayout before the container, unlike the field order, so callers passing arguments by
 * position must follow the parameter list.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.TeamTalkLayout;

import unnamed.NullChecks2;

public final class DialogTalkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root for both, since findChildViewById does not
   * match the root itself.
   */
  @NonNull
  public final RelativeLayout dialogTalkContainer;

  @NonNull
  public final TeamTalkLayout dialogTalkTtl;

  public DialogTalkBinding(@NonNull RelativeLayout rootView,
      @NonNull TeamTalkLayout dialogTalkTtl, @NonNull RelativeLayout dialogTalkContainer) {
    this.rootView = rootView;
    this.dialogTalkContainer = dialogTalkContainer;
    this.dialogTalkTtl = dialogTalkTtl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTalkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTalkBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.dialog_talk_ttl;
      TeamTalkLayout dialogTalkTtl = ViewBindings.findChildViewById(rootView, id);
      if (dialogTalkTtl == null) {
        break missingId;
      }

      // The second and third arguments are the TeamTalkLayout and then the container, matching the
      // constructor's parameter order; the root is cast twice and throws ClassCastException if it
      // is not a RelativeLayout.
      return new DialogTalkBinding((RelativeLayout) rootView, dialogTalkTtl, (RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
