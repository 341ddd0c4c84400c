/*
 * Binds the item_chatroom_server_list layout, whose ConstraintLayout root holds a single required
 * TextView. The inflate overloads build the tree and pass it to bind, which either returns the
 * holder or reports the missing id.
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

import unnamed.NullChecks2;

public final class ItemChatroomServerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView itemListTv;

  public ItemChatroomServerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemListTv) {
    this.rootView = rootView;
    this.itemListTv = itemListTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatroomServerListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the result stands alone until its root is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatroomServerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chatroom_server_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatroomServerListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // With only one required child, this id is the one reported whenever bind fails on a lookup.
      id = R.id.item_list_tv;
      TextView itemListTv = ViewBindings.findChildViewById(rootView, id);
      if (itemListTv == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here instead of taking the missing-view path.
      return new ItemChatroomServerListBinding((ConstraintLayout) rootView, itemListTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
