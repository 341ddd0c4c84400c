/*
 * Inflates item_language and binds its RelativeLayout root with three children looked up by id: a
 * divider View, a TextView and an ImageView. bind checks them in that order, stops at the first
 * missing one and reports its resource name. The root is stored twice, as rootView and as
 * itemLangRoot.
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

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View itemLangDivide;

  @NonNull
  public final TextView itemLangNameTv;

  @NonNull
  public final ImageView itemLangRightIv;

  /**
   * Refers to the same object as rootView when built by bind.
   */
  @NonNull
  public final RelativeLayout itemLangRoot;

  public ItemLanguageBinding(@NonNull RelativeLayout rootView, @NonNull View itemLangDivide,
      @NonNull TextView itemLangNameTv, @NonNull ImageView itemLangRightIv,
      @NonNull RelativeLayout itemLangRoot) {
    this.rootView = rootView;
    this.itemLangDivide = itemLangDivide;
    this.itemLangNameTv = itemLangNameTv;
    this.itemLangRightIv = itemLangRightIv;
    this.itemLangRoot = itemLangRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation: parent only supplies layout params. It must be non-null when
    // attachToParent is true, because the view is then added to it.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when a required view is missing.
    int id;
    missingId: {
      id = R.id.item_lang_divide;
      // The divider is typed only as View, so this lookup fails only when the id is absent, never
      // because of the view's class.
      View itemLangDivide = ViewBindings.findChildViewById(rootView, id);
      if (itemLangDivide == null) {
        break missingId;
      }

      id = R.id.item_lang_name_tv;
      TextView itemLangNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemLangNameTv == null) {
        break missingId;
      }

      id = R.id.item_lang_right_iv;
      ImageView itemLangRightIv = ViewBindings.findChildViewById(rootView, id);
      if (itemLangRightIv == null) {
        break missingId;
      }

      // Reused from the root rather than looked up, so it cannot trigger the missing-view report.
      RelativeLayout itemLangRoot = (RelativeLayout) rootView;

      return new ItemLanguageBinding((RelativeLayout) rootView, itemLangDivide, itemLangNameTv,
          itemLangRightIv, itemLangRoot);
    }
    // Example: if the divider and name are found but item_lang_right_iv is absent, id still holds
    // that id, so its resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
