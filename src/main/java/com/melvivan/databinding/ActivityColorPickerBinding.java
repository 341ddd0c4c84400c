/*
 * Binds the activity_color_picker layout: a ConstraintLayout root with two label TextViews, a
 * ColorPickerLayout and a ViewStub. inflate produces the tree and passes it to bind, which
 * resolves the four children by id in a fixed order. bind returns them in a binding or reports the
 * first missing id. The ViewStub field is the stub view as found at bind time.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.colorpicker.ColorPickerLayout;

import unnamed.NullChecks2;

public final class ActivityColorPickerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ColorPickerLayout colorPickerLayout;

  public final TextView lightsModeTv;

  public final ViewStub selectColorStub;

  public final TextView selectedColorTv;

  /**
   * Parameter order follows bind's lookups (lights mode label, picker, stub, selected label),
   * which differs from the field order; both TextView slots accept either view.
   */
  public ActivityColorPickerBinding(ConstraintLayout rootView,
      TextView lightsModeTv, ColorPickerLayout colorPickerLayout,
      ViewStub selectColorStub, TextView selectedColorTv) {
    this.rootView = rootView;
    this.lightsModeTv = lightsModeTv;
    this.colorPickerLayout = colorPickerLayout;
    this.selectColorStub = selectColorStub;
    this.selectedColorTv = selectedColorTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityColorPickerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityColorPickerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Nothing is attached during inflation; with attachToParent true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityColorPickerBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.act_color_picker_lights_mode_tv;
      TextView lightsModeTv = ViewBindings.findChildViewById(rootView, id);
      if (lightsModeTv == null) {
        break missingId;
      }

      id = R.id.color_picker_layout;
      ColorPickerLayout colorPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLayout == null) {
        break missingId;
      }

      id = R.id.select_color_vstb;
      // A failure at this point means the first two lookups succeeded, so the message names
      // select_color_vstb.
      ViewStub selectColorStub = ViewBindings.findChildViewById(rootView, id);
      if (selectColorStub == null) {
        break missingId;
      }

      id = R.id.selected_color_tv;
      TextView selectedColorTv = ViewBindings.findChildViewById(rootView, id);
      if (selectedColorTv == null) {
        break missingId;
      }

      return new ActivityColorPickerBinding((ConstraintLayout) rootView, lightsModeTv,
          colorPickerLayout, selectColorStub, selectedColorTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
