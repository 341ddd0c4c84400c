/*
 * Wraps the RelativeLayout root of the dialog_loading layout together with its one message
 * TextView. inflate inflates the layout and passes the root to bind, which checks for that single
 * child before building the binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The only required child; bind fails if the layout has no TextView under loading_msg_tv.
   */
  @NonNull
  public final TextView loadingMsgTv;

  public DialogLoadingBinding(@NonNull RelativeLayout rootView, @NonNull TextView loadingMsgTv) {
    this.rootView = rootView;
    this.loadingMsgTv = loadingMsgTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root because attachToRoot is false, so bind receives the
    // RelativeLayout; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id = R.id.loading_msg_tv;
    TextView loadingMsgTv = ViewBindings.findChildViewById(rootView, id);
    if (loadingMsgTv == null) {
      NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
      return null;
    }

    // The cast requires the layout's root element to be a RelativeLayout.
    return new DialogLoadingBinding((RelativeLayout) rootView, loadingMsgTv);
  }
}
