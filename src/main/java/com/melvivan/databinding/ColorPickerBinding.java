/*
 * Gives typed access to the color_picker layout: a ColorPlateView, a hue image and two cursor
 * ImageViews inside a RelativeLayout root. inflate creates the tree, and bind finds the four
 * children by id in the order the fields are declared, then passes them to the constructor. A
 * missing child ends the lookup early, and its resource name goes into the message passed to
 * NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.colorpicker.ColorPlateView;

import unnamed.NullChecks2;

public final class ColorPickerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView colorHueCursorIv;

  @NonNull
  public final ImageView colorPickerCursorIv;

  /**
   * This field has the ColorPlateView type. The generic result of findChildViewById is assigned to
   * that type, so a view of another class under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final ColorPlateView colorPickerView;

  @NonNull
  public final ImageView hueIv;

  public ColorPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView colorHueCursorIv, @NonNull ImageView colorPickerCursorIv,
      @NonNull ColorPlateView colorPickerView, @NonNull ImageView hueIv) {
    this.rootView = rootView;
    this.colorHueCursorIv = colorHueCursorIv;
    this.colorPickerCursorIv = colorPickerCursorIv;
    this.colorPickerView = colorPickerView;
    this.hueIv = hueIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so nothing is attached and the caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true. The addView call below keeps
    // bind working on the inflated root rather than on parent.
    View root = inflater.inflate(R.layout.color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so the error path names the exact view that broke the block.
    // All four views must be found to reach the return.
    missingId: {
      id = R.id.color_hue_cursor_iv;
      ImageView colorHueCursorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorHueCursorIv == null) {
        break missingId;
      }

      id = R.id.color_picker_cursor_iv;
      ImageView colorPickerCursorIv = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerCursorIv == null) {
        break missingId;
      }

      id = R.id.color_picker_view;
      ColorPlateView colorPickerView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.hue_iv;
      ImageView hueIv = ViewBindings.findChildViewById(rootView, id);
      if (hueIv == null) {
        break missingId;
      }

      return new ColorPickerBinding((RelativeLayout) rootView, colorHueCursorIv,
          colorPickerCursorIv, colorPickerView, hueIv);
    }
    // The message carries the full resource name of the missing id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
