/*
 * Binds the dialog_cm_fab layout: a LinearLayout root with four TextViews and two plain views. The
 * first four lookups reuse the IDs of the choose-picture dialog, and two more are added:
 * dialog_scroll_top_tv and tem_split_view. inflate passes the new tree to bind, which resolves all
 * six in a fixed order before the constructor runs.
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

public final class DialogCmFabBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumTv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView takeTv;

  @NonNull
  public final View itemSplitView;

  @NonNull
  public final TextView scrollTopTv;

  /**
   * Typed as View like itemSplitView, so any view class with ID tem_split_view satisfies bind.
   */
  @NonNull
  public final View temSplitView;

  /**
   * Assigns the seven references without checks; bind is the path that ensures none of them is
   * null.
   */
  public DialogCmFabBinding(@NonNull LinearLayout rootView, @NonNull TextView albumTv,
      @NonNull TextView cancelTv, @NonNull TextView takeTv, @NonNull View itemSplitView,
      @NonNull TextView scrollTopTv, @NonNull View temSplitView) {
    this.rootView = rootView;
    this.albumTv = albumTv;
    this.cancelTv = cancelTv;
    this.takeTv = takeTv;
    this.itemSplitView = itemSplitView;
    this.scrollTopTv = scrollTopTv;
    this.temSplitView = temSplitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCmFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCmFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attaching happens in the next step. A true
    // attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_cm_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCmFabBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_choose_picture_album_tv;
      TextView albumTv = ViewBindings.findChildViewById(rootView, id);
      if (albumTv == null) {
        break missingId;
      }

      id = R.id.dialog_choose_picture_cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.dialog_choose_picture_take_tv;
      TextView takeTv = ViewBindings.findChildViewById(rootView, id);
      if (takeTv == null) {
        break missingId;
      }

      id = R.id.dialog_item_split_view;
      View itemSplitView = ViewBindings.findChildViewById(rootView, id);
      if (itemSplitView == null) {
        break missingId;
      }

      // Checked after the four shared IDs, so a layout missing both dialog_item_split_view and
      // dialog_scroll_top_tv reports only dialog_item_split_view.
      id = R.id.dialog_scroll_top_tv;
      TextView scrollTopTv = ViewBindings.findChildViewById(rootView, id);
      if (scrollTopTv == null) {
        break missingId;
      }

      id = R.id.tem_split_view;
      View temSplitView = ViewBindings.findChildViewById(rootView, id);
      if (temSplitView == null) {
        break missingId;
      }

      return new DialogCmFabBinding((LinearLayout) rootView, albumTv, cancelTv, takeTv,
          itemSplitView, scrollTopTv, temSplitView);
    }
    // Turns the failing ID into its resource name, such as "<package>:id/tem_split_view", before
    // calling NullChecks2.fail; null follows if fail returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
