/*
 * Binds a layout whose views are inflated directly into a caller's parent and which needs one
 * ImageView and one TextView beneath it. inflate attaches the views to parent and passes parent to
 * bind, so getRoot returns that parent. bind checks the image id first, then the text id, and
 * reports the first missing one by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutRecordTimeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView recordTimeCircleIv;

  @NonNull
  public final TextView recordTimeTv;

  public LayoutRecordTimeBinding(@NonNull View rootView, @NonNull ImageView recordTimeCircleIv,
      @NonNull TextView recordTimeTv) {
    this.rootView = rootView;
    this.recordTimeCircleIv = recordTimeCircleIv;
    this.recordTimeTv = recordTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordTimeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      NullChecks2.throwNpe("parent");
      return null;
    }
    // The two-argument inflate attaches to a non-null root, so the views land inside parent and
    // its return value is not needed.
    inflater.inflate(R.layout.layout_record_time, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutRecordTimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.record_time_circle_iv;
      ImageView recordTimeCircleIv = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeCircleIv == null) {
        break missingId;
      }

      id = R.id.record_time_tv;
      TextView recordTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (recordTimeTv == null) {
        break missingId;
      }

      return new LayoutRecordTimeBinding(rootView, recordTimeCircleIv, recordTimeTv);
    }
    // id is record_time_circle_iv if the first lookup failed, otherwise record_time_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
