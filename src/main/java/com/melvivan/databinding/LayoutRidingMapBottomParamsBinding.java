/*
 * Gives typed references to the seven views of the riding map bottom-params layout, found once by
 * ID so callers skip repeated lookups. inflate puts the layout's views straight into a required
 * parent and then binds that parent, so the parent itself becomes the root. bind resolves each ID
 * in a fixed order and builds the binding only when every one is found; otherwise it reports the
 * first missing ID and returns null.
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

public final class LayoutRidingMapBottomParamsBinding implements ViewBinding {
  /**
   * Holds the view given to bind; through inflate that is the caller's parent, not a view created
   * from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final CustomFontTextView leftValueTv;

  @NonNull
  public final ImageView middleIv;

  @NonNull
  public final CustomFontTextView middleValueTv;

  @NonNull
  public final LinearLayout ridingMapBottomParamsLl;

  @NonNull
  public final ImageView rightIv;

  @NonNull
  public final CustomFontTextView rightValueTv;

  public LayoutRidingMapBottomParamsBinding(@NonNull View rootView, @NonNull ImageView leftIv,
      @NonNull CustomFontTextView leftValueTv, @NonNull ImageView middleIv,
      @NonNull CustomFontTextView middleValueTv, @NonNull LinearLayout ridingMapBottomParamsLl,
      @NonNull ImageView rightIv, @NonNull CustomFontTextView rightValueTv) {
    this.rootView = rootView;
    this.leftIv = leftIv;
    this.leftValueTv = leftValueTv;
    this.middleIv = middleIv;
    this.middleValueTv = middleValueTv;
    this.ridingMapBottomParamsLl = ridingMapBottomParamsLl;
    this.rightIv = rightIv;
    this.rightValueTv = rightValueTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  public static LayoutRidingMapBottomParamsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks at runtime what the @NonNull annotation only declares; on null it reports the
    // parameter name and returns null before any inflation.
    if (parent == null) {
      NullChecks2.fail("parent");
      return null;
    }
    // The two-argument form attaches the inflated views to parent, which is why parent, not the
    // returned view, is what bind searches.
    inflater.inflate(R.layout.layout_riding_map_bottom_params, parent);
    return bind(parent);
  }

  public static LayoutRidingMapBottomParamsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first ID not found; for
    // example, with left_iv present but left_value_tv absent, the message names left_value_tv and
    // the five later IDs are never looked up.
    missingId: {
      id = R.id.left_iv;
      ImageView leftIv = ViewBindings.findChildViewById(rootView, id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.left_value_tv;
      CustomFontTextView leftValueTv = ViewBindings.findChildViewById(rootView, id);
      if (leftValueTv == null) {
        break missingId;
      }

      id = R.id.middle_iv;
      ImageView middleIv = ViewBindings.findChildViewById(rootView, id);
      if (middleIv == null) {
        break missingId;
      }

      id = R.id.middle_value_tv;
      CustomFontTextView middleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (middleValueTv == null) {
        break missingId;
      }

      id = R.id.riding_map_bottom_params_ll;
      LinearLayout ridingMapBottomParamsLl = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapBottomParamsLl == null) {
        break missingId;
      }

      id = R.id.right_iv;
      ImageView rightIv = ViewBindings.findChildViewById(rootView, id);
      if (rightIv == null) {
        break missingId;
      }

      id = R.id.right_value_tv;
      CustomFontTextView rightValueTv = ViewBindings.findChildViewById(rootView, id);
      if (rightValueTv == null) {
        break missingId;
      }

      return new LayoutRidingMapBottomParamsBinding(rootView, leftIv, leftValueTv, middleIv,
          middleValueTv, ridingMapBottomParamsLl, rightIv, rightValueTv);
    }
    // getResourceName turns the integer ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
