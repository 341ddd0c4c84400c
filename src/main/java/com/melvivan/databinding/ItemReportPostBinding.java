/*
 * Inflates or wraps the item_report_post layout and binds its RelativeLayout root, one image view
 * and one text view; bind resolves the two children by id or reports whichever is missing first.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemReportPostBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView itemReportIv;

  @NonNull
  public final TextView itemReportTv;

  public ItemReportPostBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemReportIv,
      @NonNull TextView itemReportTv) {
    this.rootView = rootView;
    this.itemReportIv = itemReportIv;
    this.itemReportTv = itemReportTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReportPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned as is because attachToRoot is false; attaching to parent, when
    // requested, is done with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_report_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportPostBinding bind(@NonNull View rootView) {
    int id;
    // If item_report_iv is found but item_report_tv is not, the break leaves id at
    // R.id.item_report_tv, and that name goes into the message below.
    missingId: {
      id = R.id.item_report_iv;
      ImageView itemReportIv = ViewBindings.findChildViewById(rootView, id);
      if (itemReportIv == null) {
        break missingId;
      }

      id = R.id.item_report_tv;
      TextView itemReportTv = ViewBindings.findChildViewById(rootView, id);
      if (itemReportTv == null) {
        break missingId;
      }

      // Casting throws ClassCastException unless the root is a RelativeLayout.
      return new ItemReportPostBinding((RelativeLayout) rootView, itemReportIv, itemReportTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Runs only if the call above returns, giving the caller null.
    return null;
  }
}
