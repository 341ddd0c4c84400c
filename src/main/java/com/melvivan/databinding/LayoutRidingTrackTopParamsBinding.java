/*
 * Gives typed references to the track top-params views: three icons, three value texts and the row
 * holding them. inflate adds the layout's views into a required parent and binds that parent, so
 * the root is the caller's own view. bind checks seven IDs in order and constructs the binding
 * only if all are found; otherwise it reports the first missing one and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class LayoutRidingTrackTopParamsBinding implements ViewBinding {
  /**
   * Is the view passed to bind, which after inflate is the caller's parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ImageView middleIv;

  @NonNull
  public final LinearLayout ridingTrackTopParamsLl;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final CustomFontTextView trackLeftValueTv;

  @NonNull
  public final CustomFontTextView trackMiddleValueTv;

  @NonNull
  public final CustomFontTextView trackRightValueTv;

  public LayoutRidingTrackTopParamsBinding(@NonNull View rootView, @NonNull ImageView leftIv,
      @NonNull ImageView middleIv, @NonNull LinearLayout ridingTrackTopParamsLl,
      @NonNull ImageView rightIv, @NonNull CustomFontTextView trackLeftValueTv,
      @NonNull CustomFontTextView trackMiddleValueTv, @NonNull CustomFontTextView trackRightValueTv) {
    this.rootView = rootView;
    this.leftIv = leftIv;
    this.middleIv = middleIv;
    this.ridingTrackTopParamsLl = ridingTrackTopParamsLl;
    this.rightIv = rightIv;
    this.trackLeftValueTv = trackLeftValueTv;
    this.trackMiddleValueTv = trackMiddleValueTv;
    this.trackRightValueTv = trackRightValueTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static LayoutRidingTrackTopParamsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported to NullChecks2.fail by name and the method returns null without
    // touching the inflater.
    if (parent == null) {
      NullChecks2.fail("parent");
      return null;
    }
    // This overload attaches the inflated views to parent, and bind then searches parent, so both
    // steps work on the same parent.
    inflater.inflate(R.layout.layout_riding_track_top_params, parent);
    return bind(parent);
  }

  public static LayoutRidingTrackTopParamsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the first view missing; with
      // left_iv and middle_iv present but riding_track_top_params_ll absent, the message names
      // that row and the four later IDs go unchecked.
      id = R.id.left_iv;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.middle_iv;
      ImageView middleIv = ViewBindings.findChildViewById(rootView, id);
      if (middleIv == null) {
        break missingId;
      }

      id = R.id.riding_track_top_params_ll;
      LinearLayout ridingTrackTopParamsLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingTrackTopParamsLl == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.track_left_value_tv;
      CustomFontTextView trackLeftValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackLeftValueTv == null) {
        break missingId;
      }

      id = R.id.track_middle_value_tv;
      CustomFontTextView trackMiddleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackMiddleValueTv == null) {
        break missingId;
      }

      id = R.id.track_right_value_tv;
      CustomFontTextView trackRightValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackRightValueTv == null) {
        break missingId;
      }

      return new LayoutRidingTrackTopParamsBinding(rootView, leftIv, middleIv, ridingTrackTopParamsLl,
          rightIv, trackLeftValueTv, trackMiddleValueTv, trackRightValueTv);
    }
    // getResourceName converts the integer ID into its full name for the message before
    // NullChecks2.fail is called and null returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
