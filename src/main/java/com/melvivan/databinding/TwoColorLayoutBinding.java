/*
 * Binds the two_color_layout views, two ImageViews inside a LinearLayout root, to typed fields.
 * inflate creates the root under an optional parent, adds it only when attachToParent is true, and
 * passes it to bind. bind looks up both images by id. It either returns the binding or reports the
 * first missing id and returns null.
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

import unnamed.NullChecks2;

public final class TwoColorLayoutBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Bound from color_picker_2_iv, which bind checks before color_picker_iv.
   */
  public final ImageView colorPicker2Iv;

  public final ImageView colorPickerIv;

  /**
   * The second picker comes before the first in the parameter list. Both are ImageView, so
   * swapping the arguments would compile and bind each field to the other image.
   */
  public TwoColorLayoutBinding(LinearLayout root,
      ImageView colorPicker2Iv, ImageView colorPickerIv) {
    this.root = root;
    this.colorPicker2Iv = colorPicker2Iv;
    this.colorPickerIv = colorPickerIv;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static TwoColorLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoColorLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.two_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoColorLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.color_picker_2_iv;
      ImageView colorPicker2Iv = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker2Iv == null) {
        break missingId;
      }

      id = R.id.color_picker_iv;
      ImageView colorPickerIv = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerIv == null) {
        break missingId;
      }

      return new TwoColorLayoutBinding((LinearLayout) rootView, colorPicker2Iv, colorPickerIv);
    }
    // If both images are missing, only color_picker_2_iv is named, because the block is left at
    // the first failed lookup.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}
