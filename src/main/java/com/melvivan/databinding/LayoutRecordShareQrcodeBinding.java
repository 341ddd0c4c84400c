/*
 * Binds a layout whose only referenced view is its LinearLayout root. No child is looked up, so
 * bind needs only a non-null root that is a LinearLayout. inflate builds the root detached and
 * adds it to parent only when attachToParent is true.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutRecordShareQrcodeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public LayoutRecordShareQrcodeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordShareQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordShareQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. With attachToParent true, however, the addView below needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_record_share_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordShareQrcodeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }
    // A root of any other type fails this cast with ClassCastException.
    return new LayoutRecordShareQrcodeBinding((LinearLayout) rootView);
  }
}
