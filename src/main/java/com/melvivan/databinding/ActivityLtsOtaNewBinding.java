/*
 * Holds typed references to the views of the activity_lts_ota_new layout: a LinearLayout root,
 * four step ImageViews, a NestedScrollView and a start TextView. The inflate methods build the
 * view tree and pass it to bind. bind looks up each child once, in declaration order, and stops at
 * the first ID it cannot find, reporting that ID by resource name. All fields are final, so a
 * binding always refers to the one tree it was built from.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * lts新升级
 */
public final class ActivityLtsOtaNewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ota1SetupIv;

  @NonNull
  public final ImageView ota2SetupIv;

  @NonNull
  public final ImageView ota3SetupIv;

  @NonNull
  public final ImageView ota4SetupIv;

  @NonNull
  public final NestedScrollView ltsOtaSsv;

  @NonNull
  public final TextView ltsOtaStartTv;

  public ActivityLtsOtaNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ota1SetupIv,
      @NonNull ImageView ota2SetupIv, @NonNull ImageView ota3SetupIv,
      @NonNull ImageView ota4SetupIv, @NonNull NestedScrollView ltsOtaSsv,
      @NonNull TextView ltsOtaStartTv) {
    this.rootView = rootView;
    this.ota1SetupIv = ota1SetupIv;
    this.ota2SetupIv = ota2SetupIv;
    this.ota3SetupIv = ota3SetupIv;
    this.ota4SetupIv = ota4SetupIv;
    this.ltsOtaSsv = ltsOtaSsv;
    this.ltsOtaStartTv = ltsOtaStartTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLtsOtaNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLtsOtaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so a given parent only supplies
    // layout parameters; attaching is left to the addView below. Passing true with a null parent
    // fails at that addView call.
    View root = inflater.inflate(R.layout.activity_lts_ota_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLtsOtaNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the missing view.
    // For example, if the first two images are found but lts_ota_3_setup_iv is not, id still holds
    // that third ID when control reaches the message below.
    missingId: {
      id = R.id.lts_ota_1_setup_iv;
      ImageView ota1SetupIv = ViewBindings.findChildViewById(rootView, id);
      if (ota1SetupIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_2_setup_iv;
      ImageView ota2SetupIv = ViewBindings.findChildViewById(rootView, id);
      if (ota2SetupIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_3_setup_iv;
      ImageView ota3SetupIv = ViewBindings.findChildViewById(rootView, id);
      if (ota3SetupIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_4_setup_iv;
      ImageView ota4SetupIv = ViewBindings.findChildViewById(rootView, id);
      if (ota4SetupIv == null) {
        break missingId;
      }

      id = R.id.lts_ota_ssv;
      NestedScrollView ltsOtaSsv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaSsv == null) {
        break missingId;
      }

      id = R.id.lts_ota_start_tv;
      TextView ltsOtaStartTv = ViewBindings.findChildViewById(rootView, id);
      if (ltsOtaStartTv == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeed, and the cast requires the layout root
      // to be a LinearLayout.
      return new ActivityLtsOtaNewBinding((LinearLayout) rootView, ota1SetupIv, ota2SetupIv,
          ota3SetupIv, ota4SetupIv, ltsOtaSsv, ltsOtaStartTv);
    }
    // getResourceName turns the integer ID back into its full package:type/entry name for the
    // message; if the following call returns, the caller gets null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
