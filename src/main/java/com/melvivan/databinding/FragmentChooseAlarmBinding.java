/*
 * Binds the alarm chooser layout, a LinearLayout root holding two image views and a LoopView, into
 * final fields. Both inflate methods inflate the layout without attaching it and then hand the
 * root to bind. bind looks the three children up by ID in order and reports the first missing one
 * by its resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.loopview.LoopView;

import unnamed.NullChecks2;

public final class FragmentChooseAlarmBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView closeIv;

  public final ImageView confirmIv;

  public final LoopView fragChooseLv;

  public FragmentChooseAlarmBinding(LinearLayout rootView, ImageView closeIv, ImageView confirmIv,
      LoopView fragChooseLv) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.confirmIv = confirmIv;
    this.fragChooseLv = fragChooseLv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentChooseAlarmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on it.
   */
  public static FragmentChooseAlarmBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_alarm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks close_iv, then confirm_iv, then frag_choose_lv. If the first two exist and
   * frag_choose_lv does not, id still holds frag_choose_lv when the block exits, and that name
   * goes into the message.
   */
  public static FragmentChooseAlarmBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.confirm_iv;
      ImageView confirmIv = ViewBindings.findChildViewById(rootView, id);
      if (confirmIv == null) {
        break missingId;
      }

      id = R.id.frag_choose_lv;
      LoopView fragChooseLv = ViewBindings.findChildViewById(rootView, id);
      if (fragChooseLv == null) {
        break missingId;
      }

      return new FragmentChooseAlarmBinding((LinearLayout) rootView, closeIv, confirmIv,
          fragChooseLv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
