/*
 * Wraps the item_dis_chat_view layout, whose root is itself a RecordDisView, so no child lookups
 * are needed. Both inflate overloads end in bind, which casts the root and stores it twice.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;
import com.melvivan.widget.RecordDisView;

import unnamed.NullChecks2;

public final class ItemDisChatViewBinding implements ViewBinding {
  @NonNull
  public final RecordDisView rootView;

  @NonNull
  public final RecordDisView recordDisView;

  /**
   * bind passes the same view for both arguments, so rootView and recordDisView name one object.
   */
  public ItemDisChatViewBinding(@NonNull RecordDisView rootView, @NonNull RecordDisView recordDisView) {
    this.rootView = rootView;
    this.recordDisView = recordDisView;
  }

  @Override
  @NonNull
  public RecordDisView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDisChatViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisChatViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dis_chat_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisChatViewBinding bind(@NonNull View rootView) {
    // Checks for null despite the @NonNull annotation and hands the parameter name to
    // NullChecks2.throwNullPointer.
    if (rootView == null) {
      NullChecks2.throwNullPointer("rootView");
      return null;
    }

    // A root of any other class makes this cast throw ClassCastException.
    RecordDisView recordView = (RecordDisView) rootView;

    return new ItemDisChatViewBinding(recordView, recordView);
  }
}
