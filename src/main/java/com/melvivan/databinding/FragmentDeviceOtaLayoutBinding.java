/*
 * Binds the fragment_device_ota_layout view tree, a ConstraintLayout root with eight children: a
 * CircleOtaProgressView, a Guideline, four TextViews, an ImageView and an included top bar wrapped
 * in a LayoutCommTopBarBinding. inflate builds the tree from the layout resource and passes its
 * root to bind. bind finds the children by id in a fixed order and stops at the first id it cannot
 * find, reporting that id's resource name. It builds the binding only once all eight are found.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleOtaProgressView;

import unnamed.NullChecks2;

public final class FragmentDeviceOtaLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleOtaProgressView actOtaPb;

  /**
   * A Guideline is a ConstraintLayout helper that positions other children and draws nothing, yet
   * it is still a required child here, so removing it from the layout makes bind fail.
   */
  @NonNull
  public final Guideline fDeviceOtaGl;

  @NonNull
  public final TextView fDeviceOtaNewVersionTv;

  @NonNull
  public final TextView fDeviceOtaSubmitTv;

  /**
   * Holds the nested binding built by LayoutCommTopBarBinding.bind rather than the bar's raw View.
   */
  @NonNull
  public final LayoutCommTopBarBinding fDeviceOtaToolbar;

  @NonNull
  public final ImageView fDeviceOtaTopIv;

  @NonNull
  public final TextView fDeviceOtaTopTipsTv;

  @NonNull
  public final TextView fDeviceOtaTopTv;

  public FragmentDeviceOtaLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleOtaProgressView actOtaPb, @NonNull Guideline fDeviceOtaGl,
      @NonNull TextView fDeviceOtaNewVersionTv, @NonNull TextView fDeviceOtaSubmitTv,
      @NonNull LayoutCommTopBarBinding fDeviceOtaToolbar, @NonNull ImageView fDeviceOtaTopIv,
      @NonNull TextView fDeviceOtaTopTipsTv, @NonNull TextView fDeviceOtaTopTv) {
    this.rootView = rootView;
    this.actOtaPb = actOtaPb;
    this.fDeviceOtaGl = fDeviceOtaGl;
    this.fDeviceOtaNewVersionTv = fDeviceOtaNewVersionTv;
    this.fDeviceOtaSubmitTv = fDeviceOtaSubmitTv;
    this.fDeviceOtaToolbar = fDeviceOtaToolbar;
    this.fDeviceOtaTopIv = fDeviceOtaTopIv;
    this.fDeviceOtaTopTipsTv = fDeviceOtaTopTipsTv;
    this.fDeviceOtaTopTv = fDeviceOtaTopTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceOtaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceOtaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here and addView does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_ota_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceOtaLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.act_ota_pb;
      CircleOtaProgressView actOtaPb = ViewBindings.findChildViewById(rootView, id);
      if (actOtaPb == null) {
        break missingId;
      }

      id = R.id.f_device_ota_gl;
      Guideline fDeviceOtaGl = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaGl == null) {
        break missingId;
      }

      id = R.id.f_device_ota_new_version_tv;
      TextView fDeviceOtaNewVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaNewVersionTv == null) {
        break missingId;
      }

      id = R.id.f_device_ota_submit_tv;
      TextView fDeviceOtaSubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaSubmitTv == null) {
        break missingId;
      }

      id = R.id.f_device_ota_toolbar;
      View fDeviceOtaToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaToolbar == null) {
        break missingId;
      }
      // The top bar binding is built before the last three lookups; if one of those then fails,
      // this nested binding is dropped along with the other partial results.
      LayoutCommTopBarBinding binding_fDeviceOtaToolbar = LayoutCommTopBarBinding.bind(fDeviceOtaToolbar);

      id = R.id.f_device_ota_top_iv;
      ImageView fDeviceOtaTopIv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaTopIv == null) {
        break missingId;
      }

      id = R.id.f_device_ota_top_tips_tv;
      TextView fDeviceOtaTopTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaTopTipsTv == null) {
        break missingId;
      }

      id = R.id.f_device_ota_top_tv;
      TextView fDeviceOtaTopTv = ViewBindings.findChildViewById(rootView, id);
      if (fDeviceOtaTopTv == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; four of them are TextViews, so
      // swapping two would still compile but bind the wrong views.
      return new FragmentDeviceOtaLayoutBinding((ConstraintLayout) rootView, actOtaPb,
          fDeviceOtaGl, fDeviceOtaNewVersionTv, fDeviceOtaSubmitTv, binding_fDeviceOtaToolbar,
          fDeviceOtaTopIv, fDeviceOtaTopTipsTv, fDeviceOtaTopTv);
    }
    // The reported name has the package:type/entry form, for example
    // com.melvivan:id/f_device_ota_top_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Java requires a return or a throw on each path of a method with a return type, so this line
    // closes the path after the helper call.
    return null;
  }
}
