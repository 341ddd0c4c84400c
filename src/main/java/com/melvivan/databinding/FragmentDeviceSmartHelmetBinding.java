/*
 * Wraps the smart helmet device screen layout so its views can be used as typed fields instead of
 * repeated lookups. Callers get an instance from inflate, which builds the view tree from
 * R.layout.fragment_device_smart_helmet and hands it to bind, or they call bind directly on a tree
 * they already have. bind looks up thirty child views by id in a fixed order. Only when every one
 * is found does it pass them, with the cast root, to the constructor. The first id that is not
 * found is turned into its resource name and handed to NullChecks2.fail.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentDeviceSmartHelmetBinding implements ViewBinding {
  /**
   * The layout's outermost view, cast from the View given to bind; getRoot returns it, so it is
   * the view a caller places on screen.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView autoBootDesTv;

  /**
   * ShapeConstraintLayout fields come from the com.hjq.shape library; like every field here they
   * are final, so they are fixed at construction.
   */
  @NonNull
  public final ShapeConstraintLayout autoBootScl;

  /**
   * One of four Switch fields; bind assigns each from a lookup declared as Switch, so a layout
   * that gives the id to another kind of view fails with a ClassCastException at the assignment
   * rather than with the missing-view message.
   */
  @NonNull
  public final Switch autoBootStateSh;

  @NonNull
  public final TextView autoBootStateTv;

  @NonNull
  public final TextView autoCloseDesTv;

  @NonNull
  public final ShapeConstraintLayout autoCloseScl;

  @NonNull
  public final Switch autoCloseStateSh;

  @NonNull
  public final TextView autoCloseStateTv;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final TextView connectStateTv;

  @NonNull
  public final TextView fallDesTv;

  @NonNull
  public final ShapeConstraintLayout fallScl;

  @NonNull
  public final TextView fallStateTv;

  @NonNull
  public final ShapeConstraintLayout infoScl;

  @NonNull
  public final TextView jackDesTv;

  @NonNull
  public final ShapeConstraintLayout jackScl;

  @NonNull
  public final TextView jackStateTv;

  @NonNull
  public final TextView lightDesTv;

  @NonNull
  public final ShapeConstraintLayout lightScl;

  @NonNull
  public final Switch lightStateSw;

  @NonNull
  public final TextView sDesTv;

  /**
   * The only ImageView in this binding; it is looked up the same way as the text and switch
   * fields.
   */
  @NonNull
  public final ImageView sHelmetIv;

  @NonNull
  public final TextView sHelmetNameTv;

  @NonNull
  public final Switch sSwitch;

  @NonNull
  public final TextView shutdownTv;

  @NonNull
  public final TextView unbindTv;

  @NonNull
  public final ShapeConstraintLayout voiceAlertScl;

  @NonNull
  public final TextView wearDesTv;

  @NonNull
  public final ShapeConstraintLayout wearScl;

  @NonNull
  public final TextView wearStateTv;

  /**
   * Stores each view as given and checks nothing; the non-null contract is met by bind, which
   * calls this only after every lookup has succeeded, so code building an instance directly must
   * supply real views itself.
   */
  public FragmentDeviceSmartHelmetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView autoBootDesTv, @NonNull ShapeConstraintLayout autoBootScl,
      @NonNull Switch autoBootStateSh, @NonNull TextView autoBootStateTv,
      @NonNull TextView autoCloseDesTv, @NonNull ShapeConstraintLayout autoCloseScl,
      @NonNull Switch autoCloseStateSh, @NonNull TextView autoCloseStateTv,
      @NonNull TextView batteryTv, @NonNull TextView connectStateTv, @NonNull TextView fallDesTv,
      @NonNull ShapeConstraintLayout fallScl, @NonNull TextView fallStateTv,
      @NonNull ShapeConstraintLayout infoScl, @NonNull TextView jackDesTv,
      @NonNull ShapeConstraintLayout jackScl, @NonNull TextView jackStateTv,
      @NonNull TextView lightDesTv, @NonNull ShapeConstraintLayout lightScl,
      @NonNull Switch lightStateSw, @NonNull TextView sDesTv, @NonNull ImageView sHelmetIv,
      @NonNull TextView sHelmetNameTv, @NonNull Switch sSwitch, @NonNull TextView shutdownTv,
      @NonNull TextView unbindTv, @NonNull ShapeConstraintLayout voiceAlertScl,
      @NonNull TextView wearDesTv, @NonNull ShapeConstraintLayout wearScl,
      @NonNull TextView wearStateTv) {
    this.rootView = rootView;
    this.autoBootDesTv = autoBootDesTv;
    this.autoBootScl = autoBootScl;
    this.autoBootStateSh = autoBootStateSh;
    this.autoBootStateTv = autoBootStateTv;
    this.autoCloseDesTv = autoCloseDesTv;
    this.autoCloseScl = autoCloseScl;
    this.autoCloseStateSh = autoCloseStateSh;
    this.autoCloseStateTv = autoCloseStateTv;
    this.batteryTv = batteryTv;
    this.connectStateTv = connectStateTv;
    this.fallDesTv = fallDesTv;
    this.fallScl = fallScl;
    this.fallStateTv = fallStateTv;
    this.infoScl = infoScl;
    this.jackDesTv = jackDesTv;
    this.jackScl = jackScl;
    this.jackStateTv = jackStateTv;
    this.lightDesTv = lightDesTv;
    this.lightScl = lightScl;
    this.lightStateSw = lightStateSw;
    this.sDesTv = sDesTv;
    this.sHelmetIv = sHelmetIv;
    this.sHelmetNameTv = sHelmetNameTv;
    this.sSwitch = sSwitch;
    this.shutdownTv = shutdownTv;
    this.unbindTv = unbindTv;
    this.voiceAlertScl = voiceAlertScl;
    this.wearDesTv = wearDesTv;
    this.wearScl = wearScl;
    this.wearStateTv = wearStateTv;
  }

  /**
   * Returns the same ConstraintLayout instance passed to the constructor, using the narrower
   * return type that the ViewBinding interface's View result allows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the inflated tree is not attached anywhere, and the root's
   * XML layout attributes are not turned into LayoutParams.
   */
  public static FragmentDeviceSmartHelmetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, because addView is called on it
   * directly; with false the parent is used only to build the root's layout params.
   */
  public static FragmentDeviceSmartHelmetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the layout's own root rather than the
    // parent, which is what bind needs; attaching afterwards with addView keeps that result.
    View root = inflater.inflate(R.layout.fragment_device_smart_helmet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view tree inflated elsewhere too; rootView must be the ConstraintLayout at the top
   * of this layout, since it is cast to that type when the binding is built.
   */
  public static FragmentDeviceSmartHelmetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step writes its id before searching, so when a break leaves this labelled block, id
    // still names the view that was not found. Example: if the first three views are present and
    // device_auto_boot_state_tv is absent, the break happens at the fourth check and that id is
    // reported.
    missingId: {
      id = R.id.device_auto_boot_des_tv;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when rootView is not a ViewGroup; the result is cast to the declared type at the
      // assignment.
      TextView autoBootDesTv = ViewBindings.findChildViewById(rootView, id);
      if (autoBootDesTv == null) {
        break missingId;
      }

      id = R.id.device_auto_boot_scl;
      ShapeConstraintLayout autoBootScl = ViewBindings.findChildViewById(rootView, id);
      if (autoBootScl == null) {
        break missingId;
      }

      id = R.id.device_auto_boot_state_sh;
      Switch autoBootStateSh = ViewBindings.findChildViewById(rootView, id);
      if (autoBootStateSh == null) {
        break missingId;
      }

      id = R.id.device_auto_boot_state_tv;
      TextView autoBootStateTv = ViewBindings.findChildViewById(rootView, id);
      if (autoBootStateTv == null) {
        break missingId;
      }

      id = R.id.device_auto_close_des_tv;
      TextView autoCloseDesTv = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseDesTv == null) {
        break missingId;
      }

      id = R.id.device_auto_close_scl;
      ShapeConstraintLayout autoCloseScl = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseScl == null) {
        break missingId;
      }

      id = R.id.device_auto_close_state_sh;
      Switch autoCloseStateSh = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseStateSh == null) {
        break missingId;
      }

      id = R.id.device_auto_close_state_tv;
      TextView autoCloseStateTv = ViewBindings.findChildViewById(rootView, id);
      if (autoCloseStateTv == null) {
        break missingId;
      }

      id = R.id.device_battery_tv;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      id = R.id.device_connect_state_tv;
      TextView connectStateTv = ViewBindings.findChildViewById(rootView, id);
      if (connectStateTv == null) {
        break missingId;
      }

      id = R.id.device_fall_des_tv;
      TextView fallDesTv = ViewBindings.findChildViewById(rootView, id);
      if (fallDesTv == null) {
        break missingId;
      }

      id = R.id.device_fall_scl;
      ShapeConstraintLayout fallScl = ViewBindings.findChildViewById(rootView, id);
      if (fallScl == null) {
        break missingId;
      }

      id = R.id.device_fall_state_tv;
      TextView fallStateTv = ViewBindings.findChildViewById(rootView, id);
      if (fallStateTv == null) {
        break missingId;
      }

      id = R.id.device_info_scl;
      ShapeConstraintLayout infoScl = ViewBindings.findChildViewById(rootView, id);
      if (infoScl == null) {
        break missingId;
      }

      id = R.id.device_jack_des_tv;
      TextView jackDesTv = ViewBindings.findChildViewById(rootView, id);
      if (jackDesTv == null) {
        break missingId;
      }

      id = R.id.device_jack_scl;
      ShapeConstraintLayout jackScl = ViewBindings.findChildViewById(rootView, id);
      if (jackScl == null) {
        break missingId;
      }

      id = R.id.device_jack_state_tv;
      TextView jackStateTv = ViewBindings.findChildViewById(rootView, id);
      if (jackStateTv == null) {
        break missingId;
      }

      id = R.id.device_light_des_tv;
      TextView lightDesTv = ViewBindings.findChildViewById(rootView, id);
      if (lightDesTv == null) {
        break missingId;
      }

      id = R.id.device_light_scl;
      ShapeConstraintLayout lightScl = ViewBindings.findChildViewById(rootView, id);
      if (lightScl == null) {
        break missingId;
      }

      // This id is read into a Switch, so whatever the layout declares under it must be a Switch
      // or a subclass for the assignment to succeed.
      id = R.id.device_light_state_tv;
      Switch lightStateSw = ViewBindings.findChildViewById(rootView, id);
      if (lightStateSw == null) {
        break missingId;
      }

      id = R.id.device_s_des_tv;
      TextView sDesTv = ViewBindings.findChildViewById(rootView, id);
      if (sDesTv == null) {
        break missingId;
      }

      id = R.id.device_s_helmet_iv;
      ImageView sHelmetIv = ViewBindings.findChildViewById(rootView, id);
      if (sHelmetIv == null) {
        break missingId;
      }

      id = R.id.device_s_helmet_name_tv;
      TextView sHelmetNameTv = ViewBindings.findChildViewById(rootView, id);
      if (sHelmetNameTv == null) {
        break missingId;
      }

      id = R.id.device_s_sc;
      Switch sSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sSwitch == null) {
        break missingId;
      }

      id = R.id.device_shutdown_tv;
      TextView shutdownTv = ViewBindings.findChildViewById(rootView, id);
      if (shutdownTv == null) {
        break missingId;
      }

      id = R.id.device_unbind_tv;
      TextView unbindTv = ViewBindings.findChildViewById(rootView, id);
      if (unbindTv == null) {
        break missingId;
      }

      id = R.id.device_voice_alert_scl;
      ShapeConstraintLayout voiceAlertScl = ViewBindings.findChildViewById(rootView, id);
      if (voiceAlertScl == null) {
        break missingId;
      }

      id = R.id.device_wear_des_tv;
      TextView wearDesTv = ViewBindings.findChildViewById(rootView, id);
      if (wearDesTv == null) {
        break missingId;
      }

      id = R.id.device_wear_scl;
      ShapeConstraintLayout wearScl = ViewBindings.findChildViewById(rootView, id);
      if (wearScl == null) {
        break missingId;
      }

      id = R.id.device_wear_state_tv;
      TextView wearStateTv = ViewBindings.findChildViewById(rootView, id);
      if (wearStateTv == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned a view; the argument order must match the
      // constructor's parameter order exactly, since many neighbouring parameters share a type and
      // a swapped pair would still compile.
      return new FragmentDeviceSmartHelmetBinding((ConstraintLayout) rootView, autoBootDesTv,
          autoBootScl, autoBootStateSh, autoBootStateTv, autoCloseDesTv, autoCloseScl,
          autoCloseStateSh, autoCloseStateTv, batteryTv, connectStateTv, fallDesTv, fallScl,
          fallStateTv, infoScl, jackDesTv, jackScl, jackStateTv, lightDesTv, lightScl, lightStateSw,
          sDesTv, sHelmetIv, sHelmetNameTv, sSwitch, shutdownTv, unbindTv, voiceAlertScl, wearDesTv,
          wearScl, wearStateTv);
    }
    // Converts the numeric id into its full resource name so the message says which view is
    // missing rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported; any later ones surface on a following attempt, once
    // this one is present.
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only if NullChecks2.fail returns normally, in which case callers of bind and inflate
    // receive null.
    return null;
  }
}
