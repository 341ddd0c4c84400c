/*
 * Binds the dialog_calibration_loading layout: a ConstraintLayout root holding a Button, a message
 * TextView and a ProgressBar. inflate creates the tree and passes it to bind. bind resolves the
 * three children by ID in that order and constructs the binding only when all of them exist.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class DialogCalibrationLoadingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnStop;

  @NonNull
  public final TextView loadingMsgTv;

  /**
   * Filled from the view with ID prgres_bar, which does not match the field name, so renaming
   * either side must keep the lookup below in step.
   */
  @NonNull
  public final ProgressBar progressBar;

  public DialogCalibrationLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnStop, @NonNull TextView loadingMsgTv, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnStop = btnStop;
    this.loadingMsgTv = loadingMsgTv;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalibrationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalibrationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added afterwards
    // with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_calibration_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalibrationLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_stop;
      Button btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.loading_msg_tv;
      TextView loadingMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingMsgTv == null) {
        break missingId;
      }

      // If this lookup fails, id is prgres_bar and the reported name ends in id/prgres_bar.
      id = R.id.prgres_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new DialogCalibrationLoadingBinding((ConstraintLayout) rootView, btnStop, loadingMsgTv,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
