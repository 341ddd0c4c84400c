/*
 * Gives typed access to the views of the fragment_scooter_func layout, whose root is a
 * ConstraintLayout. inflate turns the layout resource into a view tree and passes its root to
 * bind. bind looks up twenty required child views by ID in a fixed order and passes them, with the
 * root, to the constructor, which keeps them in final fields. A caller that inflated the tree some
 * other way can call bind on its root directly. If any lookup comes back empty, binding stops at
 * that ID and reports the ID's resource name instead of returning an object.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

public final class FragmentScooterFuncBinding implements ViewBinding {
  /**
   * Root of the layout and the value of getRoot. bind casts its argument to ConstraintLayout, so
   * this field is only set when the tree's root is that class.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout aboutLl;

  @NonNull
  public final LinearLayout authLl;

  @NonNull
  public final LinearLayout faultDetectionLl;

  @NonNull
  public final ImageView jumpIv;

  @NonNull
  public final RelativeLayout lockRl;

  @NonNull
  public final ImageView lockStateIv;

  @NonNull
  public final TextView lockTv;

  /**
   * Declared as FrameLayout, and the matching local in bind has the same type. If the widget under
   * max_speed_rl changes class in the layout, both must change with it, or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout maxSpeedRl;

  @NonNull
  public final SeekBar maxSpeedSeekbar;

  @NonNull
  public final RelativeLayout maxSpeedSeekbarRl;

  @NonNull
  public final LinearLayout maxSpeedTabLl;

  @NonNull
  public final TextView maxSpeedTv;

  @NonNull
  public final TextView maxSpeedValTv;

  @NonNull
  public final LinearLayout rangeLl;

  @NonNull
  public final LinearLayout scooterFuncRl;

  @NonNull
  public final RelativeLayout throttleBrakeRl;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvSpeedLimit1;

  @NonNull
  public final TextView tvSpeedLimit2;

  @NonNull
  public final TextView tvSpeedLimit3;

  public FragmentScooterFuncBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout aboutLl, @NonNull LinearLayout authLl,
      @NonNull LinearLayout faultDetectionLl, @NonNull ImageView jumpIv,
      @NonNull RelativeLayout lockRl, @NonNull ImageView lockStateIv, @NonNull TextView lockTv,
      @NonNull FrameLayout maxSpeedRl, @NonNull SeekBar maxSpeedSeekbar,
      @NonNull RelativeLayout maxSpeedSeekbarRl, @NonNull LinearLayout maxSpeedTabLl,
      @NonNull TextView maxSpeedTv, @NonNull TextView maxSpeedValTv,
      @NonNull LinearLayout rangeLl, @NonNull LinearLayout scooterFuncRl,
      @NonNull RelativeLayout throttleBrakeRl, @NonNull TextView tvDistance,
      @NonNull TextView tvSpeedLimit1, @NonNull TextView tvSpeedLimit2,
      @NonNull TextView tvSpeedLimit3) {
    this.rootView = rootView;
    this.aboutLl = aboutLl;
    this.authLl = authLl;
    this.faultDetectionLl = faultDetectionLl;
    this.jumpIv = jumpIv;
    this.lockRl = lockRl;
    this.lockStateIv = lockStateIv;
    this.lockTv = lockTv;
    this.maxSpeedRl = maxSpeedRl;
    this.maxSpeedSeekbar = maxSpeedSeekbar;
    this.maxSpeedSeekbarRl = maxSpeedSeekbarRl;
    this.maxSpeedTabLl = maxSpeedTabLl;
    this.maxSpeedTv = maxSpeedTv;
    this.maxSpeedValTv = maxSpeedValTv;
    this.rangeLl = rangeLl;
    this.scooterFuncRl = scooterFuncRl;
    this.throttleBrakeRl = throttleBrakeRl;
    this.tvDistance = tvDistance;
    this.tvSpeedLimit1 = tvSpeedLimit1;
    this.tvSpeedLimit2 = tvSpeedLimit2;
    this.tvSpeedLimit3 = tvSpeedLimit3;
  }

  /**
   * Narrows ViewBinding's return type to ConstraintLayout, so callers can use that layout's
   * methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so nothing is attached and the root's layout_ attributes have no
   * container to resolve against.
   */
  @NonNull
  public static FragmentScooterFuncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the returned root is the layout's own root view
   * rather than the parent. The parent only supplies layout params.
   */
  @NonNull
  public static FragmentScooterFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scooter_func, parent, false);
    // The view is added here instead of by the inflater, so root stays the inflated view that bind
    // searches. Because this calls parent.addView, passing true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the IDs from about_ll down to tv_speed_limit3, and id always holds the one being tried.
   * Example: if about_ll and auth_ll are found but fault_detection_ll is not, the third check
   * breaks out with id equal to R.id.fault_detection_ll. No later lookups run, and that ID's name
   * goes into the error.
   */
  @NonNull
  public static FragmentScooterFuncBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.about_ll;
      // findChildViewById searches beneath rootView. Its generic result is cast to the local's
      // declared type, so a widget of another class under this ID throws ClassCastException
      // instead of yielding null.
      LinearLayout aboutLl = ViewBindings.findChildViewById(rootView, id);
      if (aboutLl == null) {
        break missingId;
      }

      id = R.id.auth_ll;
      LinearLayout authLl = ViewBindings.findChildViewById(rootView, id);
      if (authLl == null) {
        break missingId;
      }

      id = R.id.fault_detection_ll;
      LinearLayout faultDetectionLl = ViewBindings.findChildViewById(rootView, id);
      if (faultDetectionLl == null) {
        break missingId;
      }

      id = R.id.jump_iv;
      ImageView jumpIv = ViewBindings.findChildViewById(rootView, id);
      if (jumpIv == null) {
        break missingId;
      }

      id = R.id.lock_rl;
      RelativeLayout lockRl = ViewBindings.findChildViewById(rootView, id);
      if (lockRl == null) {
        break missingId;
      }

      id = R.id.lock_state_iv;
      ImageView lockStateIv = ViewBindings.findChildViewById(rootView, id);
      if (lockStateIv == null) {
        break missingId;
      }

      id = R.id.lock_tv;
      TextView lockTv = ViewBindings.findChildViewById(rootView, id);
      if (lockTv == null) {
        break missingId;
      }

      id = R.id.max_speed_rl;
      FrameLayout maxSpeedRl = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedRl == null) {
        break missingId;
      }

      id = R.id.max_speed_seekbar;
      SeekBar maxSpeedSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedSeekbar == null) {
        break missingId;
      }

      id = R.id.max_speed_seekbar_rl;
      RelativeLayout maxSpeedSeekbarRl = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedSeekbarRl == null) {
        break missingId;
      }

      id = R.id.max_speed_tab_ll;
      LinearLayout maxSpeedTabLl = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTabLl == null) {
        break missingId;
      }

      id = R.id.max_speed_tv;
      TextView maxSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTv == null) {
        break missingId;
      }

      id = R.id.max_speed_val_tv;
      TextView maxSpeedValTv = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedValTv == null) {
        break missingId;
      }

      id = R.id.range_ll;
      LinearLayout rangeLl = ViewBindings.findChildViewById(rootView, id);
      if (rangeLl == null) {
        break missingId;
      }

      id = R.id.scooter_func_rl;
      LinearLayout scooterFuncRl = ViewBindings.findChildViewById(rootView, id);
      if (scooterFuncRl == null) {
        break missingId;
      }

      id = R.id.throttle_brake_rl;
      RelativeLayout throttleBrakeRl = ViewBindings.findChildViewById(rootView, id);
      if (throttleBrakeRl == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_speed_limit1;
      TextView tvSpeedLimit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimit1 == null) {
        break missingId;
      }

      id = R.id.tv_speed_limit2;
      TextView tvSpeedLimit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimit2 == null) {
        break missingId;
      }

      id = R.id.tv_speed_limit3;
      TextView tvSpeedLimit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLimit3 == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast still throws ClassCastException if
      // rootView is not a ConstraintLayout, even though every child was found.
      return new FragmentScooterFuncBinding((ConstraintLayout) rootView, aboutLl, authLl,
          faultDetectionLl, jumpIv, lockRl, lockStateIv, lockTv, maxSpeedRl, maxSpeedSeekbar,
          maxSpeedSeekbarRl, maxSpeedTabLl, maxSpeedTv, maxSpeedValTv, rangeLl, scooterFuncRl,
          throttleBrakeRl, tvDistance, tvSpeedLimit1, tvSpeedLimit2, tvSpeedLimit3);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, for example
    // one ending in id/tv_speed_limit2, so the message names the missing view. For an ID unknown
    // to these resources, getResourceName itself throws Resources.NotFoundException before the
    // message is built.
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
