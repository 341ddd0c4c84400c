/*
 * Gives typed references to the track bottom-params views: three icons, three header value texts
 * and their row layout. inflate places the layout's views into a required parent and binds that
 * parent as the root, so the binding wraps a view the caller already owns. bind resolves the seven
 * IDs one by one and constructs the binding only when all are found below rootView.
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

public final class LayoutRidingTrackBottomParamsBinding implements ViewBinding {
  /**
   * Is whatever view bind received; after inflate it is the caller's parent.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ImageView middleIv;

  @NonNull
  public final LinearLayout ridingTrackBottomParamsLl;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final CustomFontTextView trackHeaderLeftValueTv;

  @NonNull
  public final CustomFontTextView trackHeaderMiddleValueTv;

  @NonNull
  public final CustomFontTextView trackHeaderRightValueTv;

  /**
   * Stores the views without checks of its own; bind is the path that ensures each argument is
   * non-null.
   */
  public LayoutRidingTrackBottomParamsBinding(@NonNull View rootView, @NonNull ImageView leftIv,
      @NonNull ImageView middleIv, @NonNull LinearLayout ridingTrackBottomParamsLl,
      @NonNull ImageView rightIv, @NonNull CustomFontTextView trackHeaderLeftValueTv,
      @NonNull CustomFontTextView trackHeaderMiddleValueTv,
      @NonNull CustomFontTextView trackHeaderRightValueTv) {
    this.rootView = rootView;
    this.leftIv = leftIv;
    this.middleIv = middleIv;
    this.ridingTrackBottomParamsLl = ridingTrackBottomParamsLl;
    this.rightIv = rightIv;
    this.trackHeaderLeftValueTv = trackHeaderLeftValueTv;
    this.trackHeaderMiddleValueTv = trackHeaderMiddleValueTv;
    this.trackHeaderRightValueTv = trackHeaderRightValueTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static LayoutRidingTrackBottomParamsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is reported to NullChecks2.fail by the name parent, and the method returns
    // null without inflating.
    if (parent == null) {
      NullChecks2.fail("parent");
      return null;
    }
    // Attaching to parent is needed here because bind searches parent rather than a returned root.
    inflater.inflate(R.layout.layout_riding_track_bottom_params, parent);
    return bind(parent);
  }

  public static LayoutRidingTrackBottomParamsBinding bind(@NonNull View rootView) {
    int id;
    // The same R.id.left_iv, middle_iv and right_iv values serve the map and top-params bindings
    // too; lookups stay inside rootView, so which view is found depends on what rootView contains.
    missingId: {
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

      id = R.id.riding_track_bottom_params_ll;
      LinearLayout ridingTrackBottomParamsLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingTrackBottomParamsLl == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.track_header_left_value_tv;
      CustomFontTextView trackHeaderLeftValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackHeaderLeftValueTv == null) {
        break missingId;
      }

      id = R.id.track_header_middle_value_tv;
      CustomFontTextView trackHeaderMiddleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackHeaderMiddleValueTv == null) {
        break missingId;
      }

      id = R.id.track_header_right_value_tv;
      CustomFontTextView trackHeaderRightValueTv = ViewBindings.findChildViewById(rootView, id);
      if (trackHeaderRightValueTv == null) {
        break missingId;
      }

      return new LayoutRidingTrackBottomParamsBinding(rootView, leftIv, middleIv,
          ridingTrackBottomParamsLl, rightIv, trackHeaderLeftValueTv, trackHeaderMiddleValueTv,
          trackHeaderRightValueTv);
    }
    // id still holds the first ID that failed, e.g. track_header_middle_value_tv when only that
    // view is absent, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
