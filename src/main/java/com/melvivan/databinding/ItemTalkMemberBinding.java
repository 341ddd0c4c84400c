/*
 * Binds the item_talk_member row, a RelativeLayout root holding one CircleImageView. inflate
 * builds the tree and passes it to bind, which requires that single child to be present.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class ItemTalkMemberBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CircleImageView itemMemberCiv;

  public ItemTalkMemberBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView itemMemberCiv) {
    this.rootView = rootView;
    this.itemMemberCiv = itemMemberCiv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTalkMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTalkMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, the next lines add the
    // view, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_talk_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTalkMemberBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any failure reaches the error path with id equal to
    // R.id.item_member_civ.
    missingId: {
      id = R.id.item_member_civ;
      CircleImageView itemMemberCiv = ViewBindings.findChildViewById(rootView, id);
      if (itemMemberCiv == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new ItemTalkMemberBinding((RelativeLayout) rootView, itemMemberCiv);
    }
    // The message carries the ID's resource name. The null below is returned only if the helper
    // call comes back.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
