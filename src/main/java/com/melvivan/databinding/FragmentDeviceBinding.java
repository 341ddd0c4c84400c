/*
 * Holds direct, final references to the 28 child views of the fragment_device layout and to its
 * root, so callers can reach them without searching again. The inflate overloads build the view
 * tree from R.layout.fragment_device and pass its root to bind. bind finds each child by id in a
 * fixed order and hands them all to the constructor. If an id is not found, bind stops at the
 * first one missing and builds a message naming it, instead of returning a partly filled binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.banner.BannerView;

import unnamed.NullChecks2;

public final class FragmentDeviceBinding implements ViewBinding {
  /**
   * The layout's outermost view; bind casts the root it is given to LinearLayout, so the layout's
   * root element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final BannerView deviceBanner;

  /**
   * Battery icon, device icon and row container for the Bp entry; the Cadence, Helmet, Hr and Jet
   * entries below repeat the same three views, and each of the five also has a name TextView
   * further down.
   */
  @NonNull
  public final ImageView deviceBpBatteryIv;

  @NonNull
  public final ImageView deviceBpIcon;

  @NonNull
  public final LinearLayout deviceBpLl;

  @NonNull
  public final ImageView deviceCadenceBatteryIv;

  @NonNull
  public final ImageView deviceCadenceIcon;

  @NonNull
  public final LinearLayout deviceCadenceLl;

  @NonNull
  public final ImageView deviceHelmetBatteryIv;

  @NonNull
  public final ImageView deviceHelmetIcon;

  @NonNull
  public final LinearLayout deviceHelmetLl;

  @NonNull
  public final ImageView deviceHrBatteryIv;

  @NonNull
  public final ImageView deviceHrIcon;

  @NonNull
  public final LinearLayout deviceHrLl;

  @NonNull
  public final ImageView deviceJetBatteryIv;

  @NonNull
  public final ImageView deviceJetIcon;

  @NonNull
  public final LinearLayout deviceJetLl;

  @NonNull
  public final TextView deviceNameBpTv;

  @NonNull
  public final TextView deviceNameCadenceTv;

  @NonNull
  public final TextView deviceNameHelmetTv;

  @NonNull
  public final TextView deviceNameHrTv;

  @NonNull
  public final TextView deviceNameJetTv;

  @NonNull
  public final RecyclerView fragDeviceRv;

  /**
   * Five RelativeLayout items; the fifth is named Rock rather than Jet and is looked up by
   * R.id.item_rock_rl.
   */
  @NonNull
  public final RelativeLayout itemBpRl;

  @NonNull
  public final RelativeLayout itemCadenceRl;

  @NonNull
  public final RelativeLayout itemHelmetRl;

  @NonNull
  public final RelativeLayout itemHrRl;

  @NonNull
  public final RelativeLayout itemRockRl;

  @NonNull
  public final TextView textView;

  public FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull BannerView deviceBanner,
      @NonNull ImageView deviceBpBatteryIv, @NonNull ImageView deviceBpIcon,
      @NonNull LinearLayout deviceBpLl, @NonNull ImageView deviceCadenceBatteryIv,
      @NonNull ImageView deviceCadenceIcon, @NonNull LinearLayout deviceCadenceLl,
      @NonNull ImageView deviceHelmetBatteryIv, @NonNull ImageView deviceHelmetIcon,
      @NonNull LinearLayout deviceHelmetLl, @NonNull ImageView deviceHrBatteryIv,
      @NonNull ImageView deviceHrIcon, @NonNull LinearLayout deviceHrLl,
      @NonNull ImageView deviceJetBatteryIv, @NonNull ImageView deviceJetIcon,
      @NonNull LinearLayout deviceJetLl, @NonNull TextView deviceNameBpTv,
      @NonNull TextView deviceNameCadenceTv, @NonNull TextView deviceNameHelmetTv,
      @NonNull TextView deviceNameHrTv, @NonNull TextView deviceNameJetTv,
      @NonNull RecyclerView fragDeviceRv, @NonNull RelativeLayout itemBpRl,
      @NonNull RelativeLayout itemCadenceRl, @NonNull RelativeLayout itemHelmetRl,
      @NonNull RelativeLayout itemHrRl, @NonNull RelativeLayout itemRockRl,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.deviceBanner = deviceBanner;
    this.deviceBpBatteryIv = deviceBpBatteryIv;
    this.deviceBpIcon = deviceBpIcon;
    this.deviceBpLl = deviceBpLl;
    this.deviceCadenceBatteryIv = deviceCadenceBatteryIv;
    this.deviceCadenceIcon = deviceCadenceIcon;
    this.deviceCadenceLl = deviceCadenceLl;
    this.deviceHelmetBatteryIv = deviceHelmetBatteryIv;
    this.deviceHelmetIcon = deviceHelmetIcon;
    this.deviceHelmetLl = deviceHelmetLl;
    this.deviceHrBatteryIv = deviceHrBatteryIv;
    this.deviceHrIcon = deviceHrIcon;
    this.deviceHrLl = deviceHrLl;
    this.deviceJetBatteryIv = deviceJetBatteryIv;
    this.deviceJetIcon = deviceJetIcon;
    this.deviceJetLl = deviceJetLl;
    this.deviceNameBpTv = deviceNameBpTv;
    this.deviceNameCadenceTv = deviceNameCadenceTv;
    this.deviceNameHelmetTv = deviceNameHelmetTv;
    this.deviceNameHrTv = deviceNameHrTv;
    this.deviceNameJetTv = deviceNameJetTv;
    this.fragDeviceRv = fragDeviceRv;
    this.itemBpRl = itemBpRl;
    this.itemCadenceRl = itemCadenceRl;
    this.itemHelmetRl = itemHelmetRl;
    this.itemHrRl = itemHrRl;
    this.itemRockRl = itemRockRl;
    this.textView = textView;
  }

  /**
   * Returns the same LinearLayout held in rootView, typed narrower than the ViewBinding return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no LayoutParams from a container and is not
    // added to any view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies
    // LayoutParams for the root and addView below does the attaching; with attachToParent true the
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was just added to a parent, since its lookups search
    // only the root's own subtree.
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id set for the error message.
    int id;
    // Lookups run in the order below, so the first absent id wins: if both device_bp_icon and
    // textView are missing, the block exits at device_bp_icon, the third lookup, and textView is
    // never searched.
    missingId: {
      id = R.id.device_banner_bv;
      // findChildViewById searches the subtree under rootView and returns null when no view has
      // the id; the result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException here instead of leaving the block.
      BannerView deviceBanner = ViewBindings.findChildViewById(rootView, id);
      if (deviceBanner == null) {
        break missingId;
      }

      id = R.id.device_bp_battery_iv;
      ImageView deviceBpBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceBpBatteryIv == null) {
        break missingId;
      }

      id = R.id.device_bp_icon;
      ImageView deviceBpIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceBpIcon == null) {
        break missingId;
      }

      id = R.id.device_bp_ll;
      LinearLayout deviceBpLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceBpLl == null) {
        break missingId;
      }

      id = R.id.device_cadence_battery_iv;
      ImageView deviceCadenceBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceCadenceBatteryIv == null) {
        break missingId;
      }

      id = R.id.device_cadence_icon;
      ImageView deviceCadenceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceCadenceIcon == null) {
        break missingId;
      }

      id = R.id.device_cadence_ll;
      LinearLayout deviceCadenceLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceCadenceLl == null) {
        break missingId;
      }

      id = R.id.device_helmet_battery_iv;
      ImageView deviceHelmetBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceHelmetBatteryIv == null) {
        break missingId;
      }

      id = R.id.device_helmet_icon;
      ImageView deviceHelmetIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceHelmetIcon == null) {
        break missingId;
      }

      id = R.id.device_helmet_ll;
      LinearLayout deviceHelmetLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceHelmetLl == null) {
        break missingId;
      }

      id = R.id.device_hr_battery_iv;
      ImageView deviceHrBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceHrBatteryIv == null) {
        break missingId;
      }

      id = R.id.device_hr_icon;
      ImageView deviceHrIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceHrIcon == null) {
        break missingId;
      }

      id = R.id.device_hr_ll;
      LinearLayout deviceHrLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceHrLl == null) {
        break missingId;
      }

      id = R.id.device_jet_battery_iv;
      ImageView deviceJetBatteryIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceJetBatteryIv == null) {
        break missingId;
      }

      id = R.id.device_jet_icon;
      ImageView deviceJetIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceJetIcon == null) {
        break missingId;
      }

      id = R.id.device_jet_ll;
      LinearLayout deviceJetLl = ViewBindings.findChildViewById(rootView, id);
      if (deviceJetLl == null) {
        break missingId;
      }

      id = R.id.device_name_bp_tv;
      TextView deviceNameBpTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBpTv == null) {
        break missingId;
      }

      id = R.id.device_name_cadence_tv;
      TextView deviceNameCadenceTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameCadenceTv == null) {
        break missingId;
      }

      id = R.id.device_name_helmet_tv;
      TextView deviceNameHelmetTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameHelmetTv == null) {
        break missingId;
      }

      id = R.id.device_name_hr_tv;
      TextView deviceNameHrTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameHrTv == null) {
        break missingId;
      }

      id = R.id.device_name_jet_tv;
      TextView deviceNameJetTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameJetTv == null) {
        break missingId;
      }

      id = R.id.frag_device_rv;
      // Only the view is found here; this class sets no adapter or layout manager on it.
      RecyclerView fragDeviceRv = ViewBindings.findChildViewById(rootView, id);
      if (fragDeviceRv == null) {
        break missingId;
      }

      id = R.id.item_bp_rl;
      RelativeLayout itemBpRl = ViewBindings.findChildViewById(rootView, id);
      if (itemBpRl == null) {
        break missingId;
      }

      id = R.id.item_cadence_rl;
      RelativeLayout itemCadenceRl = ViewBindings.findChildViewById(rootView, id);
      if (itemCadenceRl == null) {
        break missingId;
      }

      id = R.id.item_helmet_rl;
      RelativeLayout itemHelmetRl = ViewBindings.findChildViewById(rootView, id);
      if (itemHelmetRl == null) {
        break missingId;
      }

      id = R.id.item_hr_rl;
      RelativeLayout itemHrRl = ViewBindings.findChildViewById(rootView, id);
      if (itemHrRl == null) {
        break missingId;
      }

      id = R.id.item_rock_rl;
      RelativeLayout itemRockRl = ViewBindings.findChildViewById(rootView, id);
      if (itemRockRl == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed; the cast throws ClassCastException if the root
      // passed in is not a LinearLayout.
      return new FragmentDeviceBinding((LinearLayout) rootView, deviceBanner, deviceBpBatteryIv,
          deviceBpIcon, deviceBpLl, deviceCadenceBatteryIv, deviceCadenceIcon, deviceCadenceLl,
          deviceHelmetBatteryIv, deviceHelmetIcon, deviceHelmetLl, deviceHrBatteryIv, deviceHrIcon,
          deviceHrLl, deviceJetBatteryIv, deviceJetIcon, deviceJetLl, deviceNameBpTv,
          deviceNameCadenceTv, deviceNameHelmetTv, deviceNameHrTv, deviceNameJetTv, fragDeviceRv,
          itemBpRl, itemCadenceRl, itemHelmetRl, itemHrRl, itemRockRl, textView);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, for
    // example com.melvivan:id/item_rock_rl.
    String missingId = rootView.getResources().getResourceName(id);
    // The message pairs a fixed prefix with the resolved name rather than the raw integer id.
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    // Java requires every path of a method with a return type to end in a return or a throw, so
    // this line closes the path after the helper call.
    return null;
  }
}
