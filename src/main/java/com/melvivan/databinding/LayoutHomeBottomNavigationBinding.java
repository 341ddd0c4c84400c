/*
 * Wraps the bottom navigation layout in a ViewBinding that holds its root and eighteen child
 * views: five LinearLayout sections, one RelativeLayout, five icons, five TextView labels and two
 * more ImageViews. inflate adds the layout's views straight into a parent the caller supplies. It
 * then passes that parent to bind, which looks up each child by id beneath it and builds the
 * binding through the constructor. bind stops at the first id it cannot find and reports that id
 * by name rather than building a partial binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutHomeBottomNavigationBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. When the binding comes from inflate, this is the parent that was
   * passed in, not a view created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView feedPointIv;

  @NonNull
  public final LinearLayout homeBottomNagCmLl;

  @NonNull
  public final RelativeLayout homeBottomNagCmRl;

  @NonNull
  public final LinearLayout homeBottomNagHardwareLl;

  @NonNull
  public final LinearLayout homeBottomNagMeLl;

  @NonNull
  public final LinearLayout homeBottomNagRidingLl;

  @NonNull
  public final LinearLayout homeBottomNagTeamLl;

  @NonNull
  public final ImageView homeNagCmIcon;

  @NonNull
  public final TextView homeNagCmTv;

  @NonNull
  public final ImageView homeNagHardwareIcon;

  @NonNull
  public final TextView homeNagHardwareTv;

  @NonNull
  public final ImageView homeNagMeIcon;

  @NonNull
  public final TextView homeNagMeTv;

  @NonNull
  public final ImageView homeNagRidingIcon;

  @NonNull
  public final TextView homeNagRidingTv;

  @NonNull
  public final ImageView homeNagTeamIcon;

  @NonNull
  public final TextView homeNagTeamTv;

  @NonNull
  public final ImageView newVersionPointIv;

  /**
   * Only stores the references it is given. The lookups and the missing-view check happen in bind.
   */
  public LayoutHomeBottomNavigationBinding(@NonNull View rootView,
      @NonNull ImageView feedPointIv, @NonNull LinearLayout homeBottomNagCmLl,
      @NonNull RelativeLayout homeBottomNagCmRl, @NonNull LinearLayout homeBottomNagHardwareLl,
      @NonNull LinearLayout homeBottomNagMeLl, @NonNull LinearLayout homeBottomNagRidingLl,
      @NonNull LinearLayout homeBottomNagTeamLl, @NonNull ImageView homeNagCmIcon,
      @NonNull TextView homeNagCmTv, @NonNull ImageView homeNagHardwareIcon,
      @NonNull TextView homeNagHardwareTv, @NonNull ImageView homeNagMeIcon,
      @NonNull TextView homeNagMeTv, @NonNull ImageView homeNagRidingIcon,
      @NonNull TextView homeNagRidingTv, @NonNull ImageView homeNagTeamIcon,
      @NonNull TextView homeNagTeamTv, @NonNull ImageView newVersionPointIv) {
    this.rootView = rootView;
    this.feedPointIv = feedPointIv;
    this.homeBottomNagCmLl = homeBottomNagCmLl;
    this.homeBottomNagCmRl = homeBottomNagCmRl;
    this.homeBottomNagHardwareLl = homeBottomNagHardwareLl;
    this.homeBottomNagMeLl = homeBottomNagMeLl;
    this.homeBottomNagRidingLl = homeBottomNagRidingLl;
    this.homeBottomNagTeamLl = homeBottomNagTeamLl;
    this.homeNagCmIcon = homeNagCmIcon;
    this.homeNagCmTv = homeNagCmTv;
    this.homeNagHardwareIcon = homeNagHardwareIcon;
    this.homeNagHardwareTv = homeNagHardwareTv;
    this.homeNagMeIcon = homeNagMeIcon;
    this.homeNagMeTv = homeNagMeTv;
    this.homeNagRidingIcon = homeNagRidingIcon;
    this.homeNagRidingTv = homeNagRidingTv;
    this.homeNagTeamIcon = homeNagTeamIcon;
    this.homeNagTeamTv = homeNagTeamTv;
    this.newVersionPointIv = newVersionPointIv;
  }

  /**
   * Returns the root exactly as passed to the constructor. After inflate this is the parent, which
   * may also hold children of its own.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Has no detached variant. The two-argument LayoutInflater.inflate attaches to a non-null root,
   * so the layout's views become children of parent. That parent is what bind searches and what
   * getRoot returns.
   */
  @NonNull
  public static LayoutHomeBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added into it. A null parent is passed to
    // NullChecks2.throwNpe with the argument name.
    if (parent == null) {
      NullChecks2.throwNpe("parent");
      return null;
    }
    // The returned view is not kept, because bind(parent) finds the new children by id.
    inflater.inflate(R.layout.layout_home_bottom_navigation, parent);
    return bind(parent);
  }

  /**
   * Looks up the eighteen children under rootView in a fixed order. id always holds the id
   * currently being looked up, so a miss can report exactly which view is absent.
   */
  @NonNull
  public static LayoutHomeBottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the constructor call and
    // leaves id set to the first missing id. For example, if feed_point_iv is found but
    // home_bottom_nag_cm_ll is not, id is R.id.home_bottom_nag_cm_ll when control reaches the
    // error path.
    missingId: {
      id = R.id.feed_point_iv;
      // findChildViewById returns null when no view under rootView has this id. A view with the id
      // but of another type returns no null; instead it fails the generic cast at this assignment
      // with ClassCastException.
      ImageView feedPointIv = ViewBindings.findChildViewById(rootView, id);
      if (feedPointIv == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_cm_ll;
      LinearLayout homeBottomNagCmLl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagCmLl == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_cm_rl;
      RelativeLayout homeBottomNagCmRl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagCmRl == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_hardware_ll;
      LinearLayout homeBottomNagHardwareLl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagHardwareLl == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_me_ll;
      LinearLayout homeBottomNagMeLl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagMeLl == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_riding_ll;
      LinearLayout homeBottomNagRidingLl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagRidingLl == null) {
        break missingId;
      }

      id = R.id.home_bottom_nag_team_ll;
      LinearLayout homeBottomNagTeamLl = ViewBindings.findChildViewById(rootView, id);
      if (homeBottomNagTeamLl == null) {
        break missingId;
      }

      id = R.id.home_nag_cm_icon;
      ImageView homeNagCmIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeNagCmIcon == null) {
        break missingId;
      }

      id = R.id.home_nag_cm_tv;
      TextView homeNagCmTv = ViewBindings.findChildViewById(rootView, id);
      if (homeNagCmTv == null) {
        break missingId;
      }

      id = R.id.home_nag_hardware_icon;
      ImageView homeNagHardwareIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeNagHardwareIcon == null) {
        break missingId;
      }

      id = R.id.home_nag_hardware_tv;
      TextView homeNagHardwareTv = ViewBindings.findChildViewById(rootView, id);
      if (homeNagHardwareTv == null) {
        break missingId;
      }

      id = R.id.home_nag_me_icon;
      ImageView homeNagMeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeNagMeIcon == null) {
        break missingId;
      }

      id = R.id.home_nag_me_tv;
      TextView homeNagMeTv = ViewBindings.findChildViewById(rootView, id);
      if (homeNagMeTv == null) {
        break missingId;
      }

      id = R.id.home_nag_riding_icon;
      ImageView homeNagRidingIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeNagRidingIcon == null) {
        break missingId;
      }

      id = R.id.home_nag_riding_tv;
      TextView homeNagRidingTv = ViewBindings.findChildViewById(rootView, id);
      if (homeNagRidingTv == null) {
        break missingId;
      }

      id = R.id.home_nag_team_icon;
      ImageView homeNagTeamIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeNagTeamIcon == null) {
        break missingId;
      }

      id = R.id.home_nag_team_tv;
      TextView homeNagTeamTv = ViewBindings.findChildViewById(rootView, id);
      if (homeNagTeamTv == null) {
        break missingId;
      }

      id = R.id.new_version_point_iv;
      ImageView newVersionPointIv = ViewBindings.findChildViewById(rootView, id);
      if (newVersionPointIv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. All eighteen non-null views go to the
      // constructor in its parameter order.
      return new LayoutHomeBottomNavigationBinding(rootView, feedPointIv, homeBottomNagCmLl,
          homeBottomNagCmRl, homeBottomNagHardwareLl, homeBottomNagMeLl, homeBottomNagRidingLl,
          homeBottomNagTeamLl, homeNagCmIcon, homeNagCmTv, homeNagHardwareIcon, homeNagHardwareTv,
          homeNagMeIcon, homeNagMeTv, homeNagRidingIcon, homeNagRidingTv, homeNagTeamIcon,
          homeNagTeamTv, newVersionPointIv);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in
    // id/home_nag_cm_tv for that view, so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
