/*
 * Inflates the item_dialog_share layout and holds typed references to its LinearLayout root, an
 * ImageView and a TextView. Both inflate overloads end in bind, which looks the two children up by
 * id in a fixed order and returns a binding only when both exist. Otherwise it reports the first
 * missing id by its resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemDialogShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView itemDialogShareIconIv;

  @NonNull
  public final TextView itemDialogShareNameTv;

  public ItemDialogShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView itemDialogShareIconIv,
      @NonNull TextView itemDialogShareNameTv) {
    this.rootView = rootView;
    this.itemDialogShareIconIv = itemDialogShareIconIv;
    this.itemDialogShareNameTv = itemDialogShareNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view: no parent is given and attachToParent is false, so nothing is added
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for it. Attaching is done
    // by hand below, so the root is never added twice.
    View root = inflater.inflate(R.layout.item_dialog_share, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true. The one-argument overload
      // passes null with false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogShareBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.item_dialog_share_icon_Iv;
      ImageView itemDialogShareIconIv = ViewBindings.findChildViewById(rootView, id);
      if (itemDialogShareIconIv == null) {
        break missingId;
      }

      id = R.id.item_dialog_share_name_tv;
      TextView itemDialogShareNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemDialogShareNameTv == null) {
        break missingId;
      }

      return new ItemDialogShareBinding((LinearLayout) rootView, itemDialogShareIconIv,
          itemDialogShareNameTv);
    }
    // Reached only by a break, so id is the lookup that failed. For example, when the icon is
    // found but the name view is not, id names item_dialog_share_name_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
