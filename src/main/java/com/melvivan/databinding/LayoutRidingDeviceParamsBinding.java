/*
 * Binds a layout rooted at a LinearLayout with two CustomFontTextView value views and two
 * LinearLayout sections, named cad and hr. inflate creates the root detached, adds it to parent
 * only when asked, and hands it to bind. bind finds the four children by id, then casts the root,
 * which it stores twice: as rootView and as rootContainer. A missing child stops the search and is
 * reported by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class LayoutRidingDeviceParamsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomFontTextView cadValueTv;

  @NonNull
  public final CustomFontTextView hrValueTv;

  @NonNull
  public final LinearLayout ridingDeviceCadLl;

  @NonNull
  public final LinearLayout ridingDeviceHrLl;

  /**
   * The same object as rootView, taken by casting the root in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  public LayoutRidingDeviceParamsBinding(@NonNull LinearLayout rootView,
      @NonNull CustomFontTextView cadValueTv, @NonNull CustomFontTextView hrValueTv,
      @NonNull LinearLayout ridingDeviceCadLl, @NonNull LinearLayout ridingDeviceHrLl,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.cadValueTv = cadValueTv;
    this.hrValueTv = hrValueTv;
    this.ridingDeviceCadLl = ridingDeviceCadLl;
    this.ridingDeviceHrLl = ridingDeviceHrLl;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRidingDeviceParamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRidingDeviceParamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_riding_device_params, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRidingDeviceParamsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cad_value_tv, hr_value_tv, riding_device_cad_ll, then riding_device_hr_ll. A
    // miss breaks out with id set to that view's id: for example, riding_device_cad_ll when both
    // value views exist but that section does not.
    missingId: {
      id = R.id.cad_value_tv;
      CustomFontTextView cadValueTv = ViewBindings.findChildViewById(rootView, id);
      if (cadValueTv == null) {
        break missingId;
      }

      id = R.id.hr_value_tv;
      CustomFontTextView hrValueTv = ViewBindings.findChildViewById(rootView, id);
      if (hrValueTv == null) {
        break missingId;
      }

      id = R.id.riding_device_cad_ll;
      LinearLayout ridingDeviceCadLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingDeviceCadLl == null) {
        break missingId;
      }

      id = R.id.riding_device_hr_ll;
      LinearLayout ridingDeviceHrLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingDeviceHrLl == null) {
        break missingId;
      }

      // The root cast comes after every lookup. So a root of another type with all children
      // present fails here with ClassCastException rather than through the missing-id path.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new LayoutRidingDeviceParamsBinding((LinearLayout) rootView, cadValueTv, hrValueTv,
          ridingDeviceCadLl, ridingDeviceHrLl, rootContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
