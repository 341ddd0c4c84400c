/*
 * Binds the device-info screen layout to typed view references: inflate loads the layout resource
 * and hands its root to bind, which looks up every required child by ID and then calls the
 * constructor. If a child is missing, bind stops at the first absent ID and reports its resource
 * name through NullChecks2.fail instead of building the object. The fields are final and set once
 * by the constructor, so callers read views from them rather than searching the hierarchy again.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPika2DeviceInfoBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; bind passes this same object as
   * rootContainer, so both fields name one view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ConstraintLayout conVersionActivation;

  @NonNull
  public final ImageView ivAssistArrow;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvControlVersion;

  @NonNull
  public final TextView tvControlVersionActivation;

  @NonNull
  public final TextView tvControlVersionContent;

  @NonNull
  public final TextView tvDriveVersion;

  @NonNull
  public final TextView tvDriveVersionContent;

  @NonNull
  public final TextView tvMac;

  @NonNull
  public final TextView tvMacContent;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSnContent;

  @NonNull
  public final TextView tvVersionActivation;

  /**
   * Stores the references exactly as given, with no checks of its own; bind calls it only after
   * every lookup has returned a non-null view.
   */
  public ActivityPika2DeviceInfoBinding(@NonNull LinearLayout root,
      @NonNull ConstraintLayout conVersionActivation, @NonNull ImageView ivAssistArrow,
      @NonNull LinearLayout rootContainer, @NonNull TextView tvControlVersion,
      @NonNull TextView tvControlVersionActivation, @NonNull TextView tvControlVersionContent,
      @NonNull TextView tvDriveVersion, @NonNull TextView tvDriveVersionContent,
      @NonNull TextView tvMac, @NonNull TextView tvMacContent, @NonNull TextView tvSn,
      @NonNull TextView tvSnContent, @NonNull TextView tvVersionActivation) {
    this.root = root;
    this.conVersionActivation = conVersionActivation;
    this.ivAssistArrow = ivAssistArrow;
    this.rootContainer = rootContainer;
    this.tvControlVersion = tvControlVersion;
    this.tvControlVersionActivation = tvControlVersionActivation;
    this.tvControlVersionContent = tvControlVersionContent;
    this.tvDriveVersion = tvDriveVersion;
    this.tvDriveVersionContent = tvDriveVersionContent;
    this.tvMac = tvMac;
    this.tvMacContent = tvMacContent;
    this.tvSn = tvSn;
    this.tvSnContent = tvSnContent;
    this.tvVersionActivation = tvVersionActivation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  public static ActivityPika2DeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached, so the root gets no parent layout
    // parameters and is attached nowhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  public static ActivityPika2DeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout parameters
    // while inflate still returns the layout's own root, which bind needs; attachment is then done
    // by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika2_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPika2DeviceInfoBinding bind(@NonNull View rootView) {
    // Holds the last ID looked up, so when the labeled block is left by break it names the view
    // that was not found; lookups run in the order shown and the first absent view ends the
    // search.
    int id;
    missingId: {
      id = R.id.con_version_activation;
      ConstraintLayout conVersionActivation = ViewBindings.findChildViewById(rootView, id);
      if (conVersionActivation == null) {
        break missingId;
      }

      id = R.id.iv_assist_arrow;
      ImageView ivAssistArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAssistArrow == null) {
        break missingId;
      }

      // The root itself is cast, not looked up; a root that is not a LinearLayout throws
      // ClassCastException here, before the remaining children are checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.tv_control_version;
      TextView tvControlVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersion == null) {
        break missingId;
      }

      id = R.id.tv_control_version_activation;
      TextView tvControlVersionActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionActivation == null) {
        break missingId;
      }

      id = R.id.tv_control_version_content;
      TextView tvControlVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvControlVersionContent == null) {
        break missingId;
      }

      id = R.id.tv_drive_version;
      TextView tvDriveVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveVersion == null) {
        break missingId;
      }

      id = R.id.tv_drive_version_content;
      TextView tvDriveVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDriveVersionContent == null) {
        break missingId;
      }

      id = R.id.tv_mac;
      TextView tvMac = ViewBindings.findChildViewById(rootView, id);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tv_mac_content;
      TextView tvMacContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMacContent == null) {
        break missingId;
      }

      id = R.id.tv_sn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_sn_content;
      TextView tvSnContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSnContent == null) {
        break missingId;
      }

      id = R.id.tv_version_activation;
      TextView tvVersionActivation = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionActivation == null) {
        break missingId;
      }

      return new ActivityPika2DeviceInfoBinding((LinearLayout) rootView, conVersionActivation,
          ivAssistArrow, rootContainer, tvControlVersion, tvControlVersionActivation,
          tvControlVersionContent, tvDriveVersion, tvDriveVersionContent, tvMac, tvMacContent, tvSn,
          tvSnContent, tvVersionActivation);
    }
    // Reached only by a break out of missingId; getResourceName turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Only reached if NullChecks2.fail returns normally, in which case callers get null rather
    // than a binding.
    return null;
  }
}
