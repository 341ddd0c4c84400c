/*
 * Gives typed access to the 28 views of the fragment_menu layout under a FrameLayout root. Most of
 * these views are buttons; the rest are a few containers, text views and one radio button. inflate
 * builds the tree and passes its root to bind. bind looks up each id in a fixed order and either
 * builds the binding through the constructor or ends on the error path with the first id it could
 * not find. All references are final and point into the single tree they were found in.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * Holds one final field per required view, plus the root that getRoot exposes to ViewBinding
 * callers.
 */
public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button btn155xOneClickMCSync;

  @NonNull
  public final Button btn155xOneClickSingle;

  @NonNull
  public final Button btnAdaptiveAncLog;

  @NonNull
  public final Button btnAncDump;

  @NonNull
  public final Button btnAntennaUt;

  @NonNull
  public final Button btnConnect;

  @NonNull
  public final Button btnCustomCmd;

  @NonNull
  public final Button btnDisconnect;

  @NonNull
  public final Button btnKeyActionUt;

  @NonNull
  public final Button btnLogConfig;

  @NonNull
  public final Button btnMiniDump;

  @NonNull
  public final Button btnMmiUt;

  @NonNull
  public final Button btnOneClickDump;

  @NonNull
  public final Button btnOnlineDump;

  @NonNull
  public final Button btnPeqUt;

  @NonNull
  public final Button btnRestoreNVR;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnSetUUID;

  @NonNull
  public final Button btnSingleFota;

  @NonNull
  public final Button btnTwoMicDump;

  @NonNull
  public final Button btnTwsFota;

  @NonNull
  public final LinearLayout connectLl;

  @NonNull
  public final TextView connectTitleTv;

  @NonNull
  public final TextView fotTv;

  @NonNull
  public final FrameLayout otaCoantainerFl;

  @NonNull
  public final RadioButton radioButtonPhyBle;

  /**
   * Typed as Button even though its id names a radio button. Any Button subclass, RadioButton
   * included, satisfies the lookup, but only Button methods are reachable without a cast.
   */
  @NonNull
  public final Button radioButtonPhySpp;

  @NonNull
  public final LinearLayout startFotaLl;

  /**
   * Assigns every view without checking it. Callers other than bind must ensure themselves that
   * none is null and that all the views share one tree.
   */
  public FragmentMenuBinding(@NonNull FrameLayout rootView, @NonNull Button btn155xOneClickMCSync,
      @NonNull Button btn155xOneClickSingle, @NonNull Button btnAdaptiveAncLog,
      @NonNull Button btnAncDump, @NonNull Button btnAntennaUt, @NonNull Button btnConnect,
      @NonNull Button btnCustomCmd, @NonNull Button btnDisconnect, @NonNull Button btnKeyActionUt,
      @NonNull Button btnLogConfig, @NonNull Button btnMiniDump, @NonNull Button btnMmiUt,
      @NonNull Button btnOneClickDump, @NonNull Button btnOnlineDump, @NonNull Button btnPeqUt,
      @NonNull Button btnRestoreNVR, @NonNull Button btnScan, @NonNull Button btnSetUUID,
      @NonNull Button btnSingleFota, @NonNull Button btnTwoMicDump, @NonNull Button btnTwsFota,
      @NonNull LinearLayout connectLl, @NonNull TextView connectTitleTv, @NonNull TextView fotTv,
      @NonNull FrameLayout otaCoantainerFl, @NonNull RadioButton radioButtonPhyBle,
      @NonNull Button radioButtonPhySpp, @NonNull LinearLayout startFotaLl) {
    this.rootView = rootView;
    this.btn155xOneClickMCSync = btn155xOneClickMCSync;
    this.btn155xOneClickSingle = btn155xOneClickSingle;
    this.btnAdaptiveAncLog = btnAdaptiveAncLog;
    this.btnAncDump = btnAncDump;
    this.btnAntennaUt = btnAntennaUt;
    this.btnConnect = btnConnect;
    this.btnCustomCmd = btnCustomCmd;
    this.btnDisconnect = btnDisconnect;
    this.btnKeyActionUt = btnKeyActionUt;
    this.btnLogConfig = btnLogConfig;
    this.btnMiniDump = btnMiniDump;
    this.btnMmiUt = btnMmiUt;
    this.btnOneClickDump = btnOneClickDump;
    this.btnOnlineDump = btnOnlineDump;
    this.btnPeqUt = btnPeqUt;
    this.btnRestoreNVR = btnRestoreNVR;
    this.btnScan = btnScan;
    this.btnSetUUID = btnSetUUID;
    this.btnSingleFota = btnSingleFota;
    this.btnTwoMicDump = btnTwoMicDump;
    this.btnTwsFota = btnTwsFota;
    this.connectLl = connectLl;
    this.connectTitleTv = connectTitleTv;
    this.fotTv = fotTv;
    this.otaCoantainerFl = otaCoantainerFl;
    this.radioButtonPhyBle = radioButtonPhyBle;
    this.radioButtonPhySpp = radioButtonPhySpp;
    this.startFotaLl = startFotaLl;
  }

  /**
   * Returns the root as a FrameLayout, a narrower type than the interface's View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container and nothing is attached.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for LayoutParams only. With attach=false the returned View is the layout
    // root, which bind then searches and casts.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // Attaches manually after inflation. A true flag with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The views are located only now, so a missing id fails after the root has already been
    // inflated and possibly attached.
    return bind(root);
  }

  /**
   * Accepts any root whose tree matches fragment_menu. It checks 28 ids in the constructor's
   * parameter order and stops at the first one it cannot find.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A break out of this block jumps past the constructor to the error path, leaving id set to
    // the lookup that failed. Example: with btnConnect missing and the five ids before it present,
    // id equals R.id.btnConnect, and the 22 later lookups never run.
    missingId: {
      id = R.id.btn155xOneClickMCSync;
      // The found view is checked against Button on assignment. A view with this id but a
      // non-Button class throws a ClassCastException rather than returning null.
      Button btn155xOneClickMCSync = ViewBindings.findChildViewById(rootView, id);
      if (btn155xOneClickMCSync == null) {
        break missingId;
      }

      id = R.id.btn155xOneClickSingle;
      Button btn155xOneClickSingle = ViewBindings.findChildViewById(rootView, id);
      if (btn155xOneClickSingle == null) {
        break missingId;
      }

      id = R.id.btnAdaptiveAncLog;
      Button btnAdaptiveAncLog = ViewBindings.findChildViewById(rootView, id);
      if (btnAdaptiveAncLog == null) {
        break missingId;
      }

      id = R.id.btnAncDump;
      Button btnAncDump = ViewBindings.findChildViewById(rootView, id);
      if (btnAncDump == null) {
        break missingId;
      }

      id = R.id.btnAntennaUt;
      Button btnAntennaUt = ViewBindings.findChildViewById(rootView, id);
      if (btnAntennaUt == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      Button btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btnCustomCmd;
      Button btnCustomCmd = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomCmd == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      Button btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnKeyActionUt;
      Button btnKeyActionUt = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyActionUt == null) {
        break missingId;
      }

      id = R.id.btnLogConfig;
      Button btnLogConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnLogConfig == null) {
        break missingId;
      }

      id = R.id.btnMiniDump;
      Button btnMiniDump = ViewBindings.findChildViewById(rootView, id);
      if (btnMiniDump == null) {
        break missingId;
      }

      id = R.id.btnMmiUt;
      Button btnMmiUt = ViewBindings.findChildViewById(rootView, id);
      if (btnMmiUt == null) {
        break missingId;
      }

      id = R.id.btnOneClickDump;
      Button btnOneClickDump = ViewBindings.findChildViewById(rootView, id);
      if (btnOneClickDump == null) {
        break missingId;
      }

      id = R.id.btnOnlineDump;
      Button btnOnlineDump = ViewBindings.findChildViewById(rootView, id);
      if (btnOnlineDump == null) {
        break missingId;
      }

      id = R.id.btnPeqUt;
      Button btnPeqUt = ViewBindings.findChildViewById(rootView, id);
      if (btnPeqUt == null) {
        break missingId;
      }

      id = R.id.btnRestoreNVR;
      Button btnRestoreNVR = ViewBindings.findChildViewById(rootView, id);
      if (btnRestoreNVR == null) {
        break missingId;
      }

      // This layout id is spelled btn_scan, unlike the camel-case button ids around it, so a
      // rename in the XML must be matched here.
      id = R.id.btn_scan;
      Button btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.btnSetUUID;
      Button btnSetUUID = ViewBindings.findChildViewById(rootView, id);
      if (btnSetUUID == null) {
        break missingId;
      }

      id = R.id.btnSingleFota;
      Button btnSingleFota = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleFota == null) {
        break missingId;
      }

      id = R.id.btnTwoMicDump;
      Button btnTwoMicDump = ViewBindings.findChildViewById(rootView, id);
      if (btnTwoMicDump == null) {
        break missingId;
      }

      id = R.id.btnTwsFota;
      Button btnTwsFota = ViewBindings.findChildViewById(rootView, id);
      if (btnTwsFota == null) {
        break missingId;
      }

      id = R.id.connect_ll;
      LinearLayout connectLl = ViewBindings.findChildViewById(rootView, id);
      if (connectLl == null) {
        break missingId;
      }

      id = R.id.connect_title_tv;
      TextView connectTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (connectTitleTv == null) {
        break missingId;
      }

      id = R.id.fot_tv;
      TextView fotTv = ViewBindings.findChildViewById(rootView, id);
      if (fotTv == null) {
        break missingId;
      }

      id = R.id.ota_coantainer_fl;
      FrameLayout otaCoantainerFl = ViewBindings.findChildViewById(rootView, id);
      if (otaCoantainerFl == null) {
        break missingId;
      }

      // The lookup requires a RadioButton here, while the SPP lookup below accepts any Button.
      id = R.id.radioButton_PHY_BLE;
      RadioButton radioButtonPhyBle = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPhyBle == null) {
        break missingId;
      }

      id = R.id.radioButton_PHY_SPP;
      Button radioButtonPhySpp = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPhySpp == null) {
        break missingId;
      }

      id = R.id.start_fota_ll;
      LinearLayout startFotaLl = ViewBindings.findChildViewById(rootView, id);
      if (startFotaLl == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The root passed to bind must be a FrameLayout,
      // or this cast throws a ClassCastException.
      return new FragmentMenuBinding((FrameLayout) rootView, btn155xOneClickMCSync,
          btn155xOneClickSingle, btnAdaptiveAncLog, btnAncDump, btnAntennaUt, btnConnect,
          btnCustomCmd, btnDisconnect, btnKeyActionUt, btnLogConfig, btnMiniDump, btnMmiUt,
          btnOneClickDump, btnOnlineDump, btnPeqUt, btnRestoreNVR, btnScan, btnSetUUID,
          btnSingleFota, btnTwoMicDump, btnTwsFota, connectLl, connectTitleTv, fotTv,
          otaCoantainerFl, radioButtonPhyBle, radioButtonPhySpp, startFotaLl);
    }
    // Converts the failing numeric id into its resource name, of the form package:id/btnConnect,
    // for the message. An id unknown to the resources makes getResourceName throw
    // Resources.NotFoundException first.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Present because Java needs every path to end in a return or a throw, and the call above is
    // an ordinary method call to the compiler.
    return null;
  }
}
