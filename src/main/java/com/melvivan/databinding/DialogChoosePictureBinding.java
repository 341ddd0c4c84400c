/*
 * Binds the dialog_choose_picture layout, exposing three TextViews and a plain View under a
 * LinearLayout root. Both inflate forms end in bind, which checks the four IDs in order and builds
 * the binding only when every child is found. DialogCmFabBinding looks up the same child IDs, so
 * both classes depend on them.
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

public final class DialogChoosePictureBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView albumTv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView takeTv;

  /**
   * Typed as plain View because bind only requires the view to be present and does not check its
   * class.
   */
  @NonNull
  public final View itemSplitView;

  public DialogChoosePictureBinding(@NonNull LinearLayout rootView, @NonNull TextView albumTv,
      @NonNull TextView cancelTv, @NonNull TextView takeTv, @NonNull View itemSplitView) {
    this.rootView = rootView;
    this.albumTv = albumTv;
    this.cancelTv = cancelTv;
    this.takeTv = takeTv;
    this.itemSplitView = itemSplitView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching; the caller must add getRoot
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChoosePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choose_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChoosePictureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Fields take short names while the IDs keep the dialog_choose_picture_ prefix. The split
      // view's ID, dialog_item_split_view, is also looked up by other bindings in this package.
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

      return new DialogChoosePictureBinding((LinearLayout) rootView, albumTv, cancelTv, takeTv,
          itemSplitView);
    }
    // id is the first ID in lookup order that was not found, and its resource name goes into the
    // failure message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
