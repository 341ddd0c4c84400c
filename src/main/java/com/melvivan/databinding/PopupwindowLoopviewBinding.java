/*
 * Binds the popupwindow_loopview layout: one LoopView, a top RelativeLayout and a confirm
 * ImageView under a LinearLayout root. That root is also exposed as parentLl. inflate builds the
 * tree and hands it to bind, which resolves three ids in order and either constructs the binding
 * or reports the first missing id.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.loopview.LoopView;

import unnamed.NullChecks2;

public final class PopupwindowLoopviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout parentLl;

  /**
   * Despite the name, this is the LoopView found under the id loopview_main_rl, not a
   * RelativeLayout.
   */
  @NonNull
  public final LoopView mainRl;

  @NonNull
  public final RelativeLayout topRl;

  @NonNull
  public final ImageView confIv;

  /**
   * parentLl and rootView are separate parameters, but bind supplies the same root for both.
   */
  public PopupwindowLoopviewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout parentLl,
      @NonNull LoopView mainRl, @NonNull RelativeLayout topRl, @NonNull ImageView confIv) {
    this.rootView = rootView;
    this.parentLl = parentLl;
    this.mainRl = mainRl;
    this.topRl = topRl;
    this.confIv = confIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupwindowLoopviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupwindowLoopviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popupwindow_loopview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupwindowLoopviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing child could be reported.
      LinearLayout parentLl = (LinearLayout) rootView;

      id = R.id.loopview_main_rl;
      LoopView mainRl = ViewBindings.findChildViewById(rootView, id);
      if (mainRl == null) {
        break missingId;
      }

      id = R.id.loopview_top_rl;
      RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
      if (topRl == null) {
        break missingId;
      }

      // The id carries a me_ prefix that the field name confIv drops; the error message shows the
      // id.
      id = R.id.me_loopview_conf_iv;
      ImageView confIv = ViewBindings.findChildViewById(rootView, id);
      if (confIv == null) {
        break missingId;
      }

      // rootView is cast a second time, so the binding holds the root in two fields.
      return new PopupwindowLoopviewBinding((LinearLayout) rootView, parentLl, mainRl, topRl,
          confIv);
    }
    // Example: if loopview_main_rl is found but loopview_top_rl is not, id is R.id.loopview_top_rl
    // here and the confirm icon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
