/*
 * Binds the item_user_grade_enable row to sixteen typed fields: a RelativeLayout root and fifteen
 * descendants. Ten of the descendant ID names match those in ItemUserGradeBinding. The other five
 * are item_enabled_end_rl, item_normal_enabled_ll, item_user_grade_bottom_line_iv,
 * item_user_grade_dis_tv and item_user_grade_display_rl. inflate builds the tree and passes it to
 * bind, which checks the fifteen IDs in a fixed order and builds the binding only when none is
 * missing. The root is the only view bind does not look up; it is taken from the argument and
 * cast.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemUserGradeEnableBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Declared as a LinearLayout, so the lookup for item_enabled_end_rl uses that type.
   */
  @NonNull
  public final LinearLayout itemEnabledEndRl;

  @NonNull
  public final LinearLayout itemNormalEnabledLl;

  @NonNull
  public final ImageView itemUserGradeAvatarIv;

  @NonNull
  public final ImageView itemUserGradeBottomLineIv;

  @NonNull
  public final TextView itemUserGradeDisTv;

  /**
   * A RelativeLayout container that exists in this layout but not in item_user_grade.
   */
  @NonNull
  public final RelativeLayout itemUserGradeDisplayRl;

  @NonNull
  public final TextView itemUserGradeEndTv;

  @NonNull
  public final TextView itemUserGradeEndUnitTv;

  @NonNull
  public final ImageView itemUserGradeFillLineIv;

  @NonNull
  public final ImageView itemUserGradeLineIv;

  @NonNull
  public final RelativeLayout itemUserGradeLineRl;

  @NonNull
  public final RelativeLayout itemUserGradeRl;

  @NonNull
  public final TextView itemUserGradeStartTv;

  @NonNull
  public final TextView itemUserGradeStartUnitTv;

  @NonNull
  public final TextView userGradeTopTv;

  /**
   * Parameters arrive in the same order bind collects them. They are stored unchanged, with no
   * checks beyond the annotations.
   */
  public ItemUserGradeEnableBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout itemEnabledEndRl, @NonNull LinearLayout itemNormalEnabledLl,
      @NonNull ImageView itemUserGradeAvatarIv, @NonNull ImageView itemUserGradeBottomLineIv,
      @NonNull TextView itemUserGradeDisTv, @NonNull RelativeLayout itemUserGradeDisplayRl,
      @NonNull TextView itemUserGradeEndTv, @NonNull TextView itemUserGradeEndUnitTv,
      @NonNull ImageView itemUserGradeFillLineIv, @NonNull ImageView itemUserGradeLineIv,
      @NonNull RelativeLayout itemUserGradeLineRl, @NonNull RelativeLayout itemUserGradeRl,
      @NonNull TextView itemUserGradeStartTv, @NonNull TextView itemUserGradeStartUnitTv,
      @NonNull TextView userGradeTopTv) {
    this.rootView = rootView;
    this.itemEnabledEndRl = itemEnabledEndRl;
    this.itemNormalEnabledLl = itemNormalEnabledLl;
    this.itemUserGradeAvatarIv = itemUserGradeAvatarIv;
    this.itemUserGradeBottomLineIv = itemUserGradeBottomLineIv;
    this.itemUserGradeDisTv = itemUserGradeDisTv;
    this.itemUserGradeDisplayRl = itemUserGradeDisplayRl;
    this.itemUserGradeEndTv = itemUserGradeEndTv;
    this.itemUserGradeEndUnitTv = itemUserGradeEndUnitTv;
    this.itemUserGradeFillLineIv = itemUserGradeFillLineIv;
    this.itemUserGradeLineIv = itemUserGradeLineIv;
    this.itemUserGradeLineRl = itemUserGradeLineRl;
    this.itemUserGradeRl = itemUserGradeRl;
    this.itemUserGradeStartTv = itemUserGradeStartTv;
    this.itemUserGradeStartUnitTv = itemUserGradeStartUnitTv;
    this.userGradeTopTv = userGradeTopTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The covariant RelativeLayout return type lets callers avoid casting the root.
    return rootView;
  }

  @NonNull
  public static ItemUserGradeEnableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container, the row is inflated detached and without layout params taken from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserGradeEnableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The addView below
    // needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_grade_enable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserGradeEnableBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup exits this block with id holding the ID that was being searched. For
    // example, if item_user_grade_dis_tv and user_grade_top_tv are both missing, the first four
    // lookups succeed, the fifth fails, and only item_user_grade_dis_tv is reported.
    missingId: {
      id = R.id.item_enabled_end_rl;
      LinearLayout itemEnabledEndRl = ViewBindings.findChildViewById(rootView, id);
      if (itemEnabledEndRl == null) {
        break missingId;
      }

      id = R.id.item_normal_enabled_ll;
      LinearLayout itemNormalEnabledLl = ViewBindings.findChildViewById(rootView, id);
      if (itemNormalEnabledLl == null) {
        break missingId;
      }

      // From here the ID names overlap with ItemUserGradeBinding's lookups, interleaved with this
      // layout's own three extra views.
      id = R.id.item_user_grade_avatar_iv;
      ImageView itemUserGradeAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_bottom_line_iv;
      ImageView itemUserGradeBottomLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeBottomLineIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_dis_tv;
      TextView itemUserGradeDisTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeDisTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_display_rl;
      // This RelativeLayout lookup is unique to this binding. A layout without
      // item_user_grade_display_rl fails here, even if everything ItemUserGradeBinding needs is
      // present.
      RelativeLayout itemUserGradeDisplayRl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeDisplayRl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_end_tv;
      TextView itemUserGradeEndTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeEndTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_end_unit_tv;
      TextView itemUserGradeEndUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeEndUnitTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_fill_line_iv;
      ImageView itemUserGradeFillLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeFillLineIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_line_iv;
      ImageView itemUserGradeLineIv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeLineIv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_line_rl;
      RelativeLayout itemUserGradeLineRl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeLineRl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_rl;
      RelativeLayout itemUserGradeRl = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeRl == null) {
        break missingId;
      }

      id = R.id.item_user_grade_start_tv;
      TextView itemUserGradeStartTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeStartTv == null) {
        break missingId;
      }

      id = R.id.item_user_grade_start_unit_tv;
      TextView itemUserGradeStartUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (itemUserGradeStartUnitTv == null) {
        break missingId;
      }

      // This is the fifteenth and final lookup. Passing it means every required child exists.
      id = R.id.user_grade_top_tv;
      TextView userGradeTopTv = ViewBindings.findChildViewById(rootView, id);
      if (userGradeTopTv == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a RelativeLayout. The descendants
      // are passed in the same order they were found.
      return new ItemUserGradeEnableBinding((RelativeLayout) rootView, itemEnabledEndRl,
          itemNormalEnabledLl, itemUserGradeAvatarIv, itemUserGradeBottomLineIv, itemUserGradeDisTv,
          itemUserGradeDisplayRl, itemUserGradeEndTv, itemUserGradeEndUnitTv,
          itemUserGradeFillLineIv, itemUserGradeLineIv, itemUserGradeLineRl, itemUserGradeRl,
          itemUserGradeStartTv, itemUserGradeStartUnitTv, userGradeTopTv);
    }
    // The message names the resource rather than the integer. The null return is reached only if
    // the helper call returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
