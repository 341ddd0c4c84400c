/*
 * Binds the change-password screen layout to its password entry view, included top bar, and submit
 * and tips text views. inflate loads the layout resource and hands its root to bind, which looks
 * up each child by ID, stopping at the first absent one and passing its resource name to
 * NullChecks2.fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.EnterPasswordView;

import unnamed.NullChecks2;

/**
 * 修改密码界面
 */
public final class ActivityPikaChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final EnterPasswordView enterPasswordView;

  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTips;

  public ActivityPikaChangePasswordBinding(@NonNull ConstraintLayout root,
      @NonNull EnterPasswordView enterPasswordView, @NonNull LayoutCommTopBarBinding titleBar,
      @NonNull TextView tvSubmit, @NonNull TextView tvTips) {
    this.root = root;
    this.enterPasswordView = enterPasswordView;
    this.titleBar = titleBar;
    this.tvSubmit = tvSubmit;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  public static ActivityPikaChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPikaChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout parameters but attaches separately, so inflate returns
    // this layout's own root for bind; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPikaChangePasswordBinding bind(@NonNull View rootView) {
    // Holds the ID last looked up, so the failure message after a break names the missing view.
    int id;
    missingId: {
      id = R.id.enter_password_view;
      EnterPasswordView enterPasswordView = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested top-bar binding is built here, before tvSubmit and tvTips are checked, so it
      // runs even when one of those is later found missing and bind gives up.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ActivityPikaChangePasswordBinding((ConstraintLayout) rootView, enterPasswordView,
          binding_titleBar, tvSubmit, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if NullChecks2.fail returns, leaving the caller with null.
    return null;
  }
}
