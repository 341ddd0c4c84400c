/*
 * A CommAlertDialog with a fixed layout, restyled with RidingUnfinishedDialogStyle through
 * applyStyle. newInstance sets arguments only when they are non-null.
 */
package com.melvivan.widget.dialog;

import android.os.Bundle;

import com.melvivan.R;

public class RidingAlterDialogFragment extends CommAlertDialog {


  public static RidingAlterDialogFragment newInstance(Bundle args) {
    RidingAlterDialogFragment dialog = new RidingAlterDialogFragment();
    if (args != null) dialog.setArguments(args);
    return dialog;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.dialog_riding_alter;
  }

  @Override
  public void applyStyle() {
    // 设置样式
    setStyle(STYLE_NO_FRAME, R.style.RidingUnfinishedDialogStyle);
  }
}
