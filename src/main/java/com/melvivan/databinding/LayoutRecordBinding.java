/*
 * Binds a layout of four groups of three text views, named cad, dis, speed and time, under a
 * RelativeLayout root. Each group has one CustomFontTextView and two TextViews. inflate creates
 * the root detached, adds it to parent only when asked, and passes it to bind. bind finds the
 * twelve children by id in a fixed order and casts the root only after all are found, then builds
 * the binding through the constructor. The first missing id stops the search and is reported by
 * resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class LayoutRecordBinding implements ViewBinding {
  /**
   * Root given to bind, cast to RelativeLayout only after all twelve lookups succeed.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView layoutRecordCadDesTv;

  @NonNull
  public final CustomFontTextView layoutRecordCadTv;

  @NonNull
  public final TextView layoutRecordCadUnitTv;

  @NonNull
  public final TextView layoutRecordDisDesTv;

  @NonNull
  public final CustomFontTextView layoutRecordDisTv;

  @NonNull
  public final TextView layoutRecordDisUnitTv;

  @NonNull
  public final TextView layoutRecordSpeedDesTv;

  @NonNull
  public final CustomFontTextView layoutRecordSpeedTv;

  @NonNull
  public final TextView layoutRecordSpeedUnitTv;

  @NonNull
  public final TextView layoutRecordTimeDesTv;

  @NonNull
  public final CustomFontTextView layoutRecordTimeTv;

  @NonNull
  public final TextView layoutRecordTimeUnitTv;

  /**
   * Takes the views in the same order bind finds them. For each of cad, dis, speed and time, the
   * order is the Des TextView, then the CustomFontTextView, then the Unit TextView.
   */
  public LayoutRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView layoutRecordCadDesTv,
      @NonNull CustomFontTextView layoutRecordCadTv, @NonNull TextView layoutRecordCadUnitTv,
      @NonNull TextView layoutRecordDisDesTv, @NonNull CustomFontTextView layoutRecordDisTv,
      @NonNull TextView layoutRecordDisUnitTv, @NonNull TextView layoutRecordSpeedDesTv,
      @NonNull CustomFontTextView layoutRecordSpeedTv, @NonNull TextView layoutRecordSpeedUnitTv,
      @NonNull TextView layoutRecordTimeDesTv, @NonNull CustomFontTextView layoutRecordTimeTv,
      @NonNull TextView layoutRecordTimeUnitTv) {
    this.rootView = rootView;
    this.layoutRecordCadDesTv = layoutRecordCadDesTv;
    this.layoutRecordCadTv = layoutRecordCadTv;
    this.layoutRecordCadUnitTv = layoutRecordCadUnitTv;
    this.layoutRecordDisDesTv = layoutRecordDisDesTv;
    this.layoutRecordDisTv = layoutRecordDisTv;
    this.layoutRecordDisUnitTv = layoutRecordDisUnitTv;
    this.layoutRecordSpeedDesTv = layoutRecordSpeedDesTv;
    this.layoutRecordSpeedTv = layoutRecordSpeedTv;
    this.layoutRecordSpeedUnitTv = layoutRecordSpeedUnitTv;
    this.layoutRecordTimeDesTv = layoutRecordTimeDesTv;
    this.layoutRecordTimeTv = layoutRecordTimeTv;
    this.layoutRecordTimeUnitTv = layoutRecordTimeUnitTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to generate layout parameters from. The root's layout_
   * attributes in the XML are therefore not applied.
   */
  @NonNull
  public static LayoutRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given it only supplies layout parameters here. Attaching is left to the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. Lookups run
    // cad, dis, speed, then time. So if all cad views are found but layout_record_dis_des_tv is
    // not, the message names that id and no later lookup runs.
    missingId: {
      id = R.id.layout_record_cad_des_tv;
      TextView layoutRecordCadDesTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordCadDesTv == null) {
        break missingId;
      }

      id = R.id.layout_record_cad_tv;
      // This lookup relies on the generic return of findChildViewById. A view with this id that is
      // not a CustomFontTextView fails here with ClassCastException instead of taking the
      // missing-id path.
      CustomFontTextView layoutRecordCadTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordCadTv == null) {
        break missingId;
      }

      id = R.id.layout_record_cad_unit_tv;
      TextView layoutRecordCadUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordCadUnitTv == null) {
        break missingId;
      }

      id = R.id.layout_record_dis_des_tv;
      TextView layoutRecordDisDesTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordDisDesTv == null) {
        break missingId;
      }

      id = R.id.layout_record_dis_tv;
      CustomFontTextView layoutRecordDisTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordDisTv == null) {
        break missingId;
      }

      id = R.id.layout_record_dis_unit_tv;
      TextView layoutRecordDisUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordDisUnitTv == null) {
        break missingId;
      }

      id = R.id.layout_record_speed_des_tv;
      TextView layoutRecordSpeedDesTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordSpeedDesTv == null) {
        break missingId;
      }

      id = R.id.layout_record_speed_tv;
      CustomFontTextView layoutRecordSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordSpeedTv == null) {
        break missingId;
      }

      id = R.id.layout_record_speed_unit_tv;
      TextView layoutRecordSpeedUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordSpeedUnitTv == null) {
        break missingId;
      }

      id = R.id.layout_record_time_des_tv;
      TextView layoutRecordTimeDesTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordTimeDesTv == null) {
        break missingId;
      }

      id = R.id.layout_record_time_tv;
      CustomFontTextView layoutRecordTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordTimeTv == null) {
        break missingId;
      }

      id = R.id.layout_record_time_unit_tv;
      TextView layoutRecordTimeUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecordTimeUnitTv == null) {
        break missingId;
      }

      // rootView is cast only now, after every child was found. A root that is not a
      // RelativeLayout but has all children present fails here with ClassCastException.
      return new LayoutRecordBinding((RelativeLayout) rootView, layoutRecordCadDesTv,
          layoutRecordCadTv, layoutRecordCadUnitTv, layoutRecordDisDesTv, layoutRecordDisTv,
          layoutRecordDisUnitTv, layoutRecordSpeedDesTv, layoutRecordSpeedTv,
          layoutRecordSpeedUnitTv, layoutRecordTimeDesTv, layoutRecordTimeTv,
          layoutRecordTimeUnitTv);
    }
    // getResourceName maps the failed id to its package:type/entry name, which is appended to the
    // message passed to NullChecks2.throwNpe.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
