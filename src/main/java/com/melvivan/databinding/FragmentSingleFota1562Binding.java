/*
 * Gives typed access to the views of the fragment_single_fota_1562 layout, whose root is a
 * LinearLayout. inflate creates the view tree and hands its root to bind. bind looks up
 * thirty-seven required children by ID in a fixed order and, only if every one is found, passes
 * them with the root to the constructor, which stores them in final fields. A miss stops the
 * search at that ID and reports the ID's resource name. There are no static fields, so each bind
 * call returns a new object over whatever tree it was given.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

/**
 * A view binding class for the layout 'fragment_single_fota_1562.xml'.
 */
public final class FragmentSingleFota1562Binding implements ViewBinding {
  /**
   * Root of the layout and the value of getRoot. bind casts its argument to LinearLayout, so a
   * tree rooted in any other view class fails at that cast.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each of the eight Button fields is filled from its own ID in bind. The IDs do not all follow
   * the field names: btnCancel comes from btn_Cancel, buttonRequestDfu from buttonRequestDFU, and
   * buttonRequestRofsVersion from button_RequestRofsVersion. Look up the ID in bind before
   * renaming either side.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final Button buttonFwBinFilePicker;

  @NonNull
  public final Button buttonRequestDfu;

  @NonNull
  public final Button buttonRequestRofsVersion;

  @NonNull
  public final Button buttonRofsBinFilePicker;

  @NonNull
  public final Button buttonRofsImgFilePicker;

  /**
   * Declared as CheckBox, and bind's local has the same type. A different widget class under
   * chkAdaptiveMode in the layout makes binding throw ClassCastException.
   */
  @NonNull
  public final CheckBox chkAdaptiveMode;

  @NonNull
  public final EditText editTextBatteryThreshold;

  @NonNull
  public final EditText editTextFwBinPath;

  @NonNull
  public final EditText editTextRofsBinPath;

  @NonNull
  public final EditText editTextRofsImgPath;

  /**
   * Filled from R.id.linearLayout1562A_readyUpdateFS, whose spelling differs from this field name.
   */
  @NonNull
  public final LinearLayout linearLayout1562AReadyUpdateFs;

  @NonNull
  public final LinearLayout linearLayoutFotaBin;

  @NonNull
  public final LinearLayout linearLayoutRofsBin;

  @NonNull
  public final LinearLayout linearLayoutRofsImg;

  @NonNull
  public final LinearLayout linearLayoutRofsVersion;

  @NonNull
  public final TextView otaUpgradeHintTv;

  /**
   * radioBtnTwsBinFs and radioBtnTwsBinOs come from the IDs radioBtnTwsBinFS and radioBtnTwsBinOS.
   * They are bound as separate fields next to radioGroupTwsFota; whether they sit inside that
   * group is decided by the layout, not here.
   */
  @NonNull
  public final RadioButton radioBtnTwsBinFs;

  @NonNull
  public final RadioButton radioBtnTwsBinOs;

  @NonNull
  public final RadioGroup radioGroupTwsFota;

  @NonNull
  public final TextView step1Tv;

  @NonNull
  public final TextView step2Tv;

  @NonNull
  public final TextView textAgentBattLevel;

  @NonNull
  public final TextView textAgentCompany;

  @NonNull
  public final TextView textAgentDate;

  @NonNull
  public final TextView textAgentModel;

  @NonNull
  public final TextView textFlashSize;

  @NonNull
  public final TextView textFwVersion;

  @NonNull
  public final TextView textPartnerRofsVersion;

  @NonNull
  public final TextView textPartnerVersion;

  @NonNull
  public final TextView textRofsVersion;

  @NonNull
  public final TextView textViewAudioChannel;

  @NonNull
  public final TextView textViewError;

  @NonNull
  public final TextView textViewReadyToUpdateFilesystem;

  @NonNull
  public final TextView textViewStatus;

  /**
   * Takes the root plus thirty-seven views in the exact order bind passes them, and stores each
   * without a null check. Many neighbours share a type: eight Buttons, four EditTexts, five
   * LinearLayouts and a long run of TextViews. Reordering parameters would therefore still compile
   * while wiring views to the wrong fields, so keep this list and the call in bind in step.
   */
  public FragmentSingleFota1562Binding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnCommit, @NonNull Button btnStart, @NonNull Button buttonFwBinFilePicker,
      @NonNull Button buttonRequestDfu, @NonNull Button buttonRequestRofsVersion,
      @NonNull Button buttonRofsBinFilePicker, @NonNull Button buttonRofsImgFilePicker,
      @NonNull CheckBox chkAdaptiveMode, @NonNull EditText editTextBatteryThreshold,
      @NonNull EditText editTextFwBinPath, @NonNull EditText editTextRofsBinPath,
      @NonNull EditText editTextRofsImgPath, @NonNull LinearLayout linearLayout1562AReadyUpdateFs,
      @NonNull LinearLayout linearLayoutFotaBin, @NonNull LinearLayout linearLayoutRofsBin,
      @NonNull LinearLayout linearLayoutRofsImg, @NonNull LinearLayout linearLayoutRofsVersion,
      @NonNull TextView otaUpgradeHintTv, @NonNull RadioButton radioBtnTwsBinFs,
      @NonNull RadioButton radioBtnTwsBinOs, @NonNull RadioGroup radioGroupTwsFota,
      @NonNull TextView step1Tv, @NonNull TextView step2Tv, @NonNull TextView textAgentBattLevel,
      @NonNull TextView textAgentCompany, @NonNull TextView textAgentDate,
      @NonNull TextView textAgentModel, @NonNull TextView textFlashSize,
      @NonNull TextView textFwVersion, @NonNull TextView textPartnerRofsVersion,
      @NonNull TextView textPartnerVersion, @NonNull TextView textRofsVersion,
      @NonNull TextView textViewAudioChannel, @NonNull TextView textViewError,
      @NonNull TextView textViewReadyToUpdateFilesystem, @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.btnStart = btnStart;
    this.buttonFwBinFilePicker = buttonFwBinFilePicker;
    this.buttonRequestDfu = buttonRequestDfu;
    this.buttonRequestRofsVersion = buttonRequestRofsVersion;
    this.buttonRofsBinFilePicker = buttonRofsBinFilePicker;
    this.buttonRofsImgFilePicker = buttonRofsImgFilePicker;
    this.chkAdaptiveMode = chkAdaptiveMode;
    this.editTextBatteryThreshold = editTextBatteryThreshold;
    this.editTextFwBinPath = editTextFwBinPath;
    this.editTextRofsBinPath = editTextRofsBinPath;
    this.editTextRofsImgPath = editTextRofsImgPath;
    this.linearLayout1562AReadyUpdateFs = linearLayout1562AReadyUpdateFs;
    this.linearLayoutFotaBin = linearLayoutFotaBin;
    this.linearLayoutRofsBin = linearLayoutRofsBin;
    this.linearLayoutRofsImg = linearLayoutRofsImg;
    this.linearLayoutRofsVersion = linearLayoutRofsVersion;
    this.otaUpgradeHintTv = otaUpgradeHintTv;
    this.radioBtnTwsBinFs = radioBtnTwsBinFs;
    this.radioBtnTwsBinOs = radioBtnTwsBinOs;
    this.radioGroupTwsFota = radioGroupTwsFota;
    this.step1Tv = step1Tv;
    this.step2Tv = step2Tv;
    this.textAgentBattLevel = textAgentBattLevel;
    this.textAgentCompany = textAgentCompany;
    this.textAgentDate = textAgentDate;
    this.textAgentModel = textAgentModel;
    this.textFlashSize = textFlashSize;
    this.textFwVersion = textFwVersion;
    this.textPartnerRofsVersion = textPartnerRofsVersion;
    this.textPartnerVersion = textPartnerVersion;
    this.textRofsVersion = textRofsVersion;
    this.textViewAudioChannel = textViewAudioChannel;
    this.textViewError = textViewError;
    this.textViewReadyToUpdateFilesystem = textViewReadyToUpdateFilesystem;
    this.textViewStatus = textViewStatus;
  }

  /**
   * Returns LinearLayout rather than View, so callers can use layout methods on the root without
   * casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the root's layout_ attributes have no
   * container to resolve against.
   */
  @NonNull
  public static FragmentSingleFota1562Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the value it returns is the layout's own root rather
   * than parent. parent only contributes layout params during inflation.
   */
  @NonNull
  public static FragmentSingleFota1562Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_single_fota_1562, parent, false);
    // Attaching happens here, after inflation, which needs parent to be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the thirty-seven IDs from btn_Cancel through textViewStatus. id always holds the ID
   * currently being tried, so the first null leaves id on that view. Example: if the first eleven
   * views are found but editTextRofsBinPath is not, the twelfth check breaks out with id equal to
   * R.id.editTextRofsBinPath. None of the later views are searched.
   */
  @NonNull
  public static FragmentSingleFota1562Binding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_Cancel;
      // findChildViewById searches beneath rootView. Its result is cast to the declared local
      // type, so a widget of another class under this ID fails with ClassCastException instead of
      // a null.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_Commit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_Start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.buttonFwBinFilePicker;
      Button buttonFwBinFilePicker = ViewBindings.findChildViewById(rootView, id);
      if (buttonFwBinFilePicker == null) {
        break missingId;
      }

      id = R.id.buttonRequestDFU;
      Button buttonRequestDfu = ViewBindings.findChildViewById(rootView, id);
      if (buttonRequestDfu == null) {
        break missingId;
      }

      id = R.id.button_RequestRofsVersion;
      Button buttonRequestRofsVersion = ViewBindings.findChildViewById(rootView, id);
      if (buttonRequestRofsVersion == null) {
        break missingId;
      }

      id = R.id.buttonRofsBinFilePicker;
      Button buttonRofsBinFilePicker = ViewBindings.findChildViewById(rootView, id);
      if (buttonRofsBinFilePicker == null) {
        break missingId;
      }

      id = R.id.buttonRofsImgFilePicker;
      Button buttonRofsImgFilePicker = ViewBindings.findChildViewById(rootView, id);
      if (buttonRofsImgFilePicker == null) {
        break missingId;
      }

      id = R.id.chkAdaptiveMode;
      CheckBox chkAdaptiveMode = ViewBindings.findChildViewById(rootView, id);
      if (chkAdaptiveMode == null) {
        break missingId;
      }

      id = R.id.editText_batteryThreshold;
      EditText editTextBatteryThreshold = ViewBindings.findChildViewById(rootView, id);
      if (editTextBatteryThreshold == null) {
        break missingId;
      }

      id = R.id.editTextFwBinPath;
      EditText editTextFwBinPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextFwBinPath == null) {
        break missingId;
      }

      id = R.id.editTextRofsBinPath;
      EditText editTextRofsBinPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextRofsBinPath == null) {
        break missingId;
      }

      id = R.id.editTextRofsImgPath;
      EditText editTextRofsImgPath = ViewBindings.findChildViewById(rootView, id);
      if (editTextRofsImgPath == null) {
        break missingId;
      }

      // The ID spelling here must match the layout exactly. Renaming
      // linearLayout1562A_readyUpdateFS in the XML without changing this line stops the build,
      // because R.id would no longer have this member.
      id = R.id.linearLayout1562A_readyUpdateFS;
      LinearLayout linearLayout1562AReadyUpdateFs = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1562AReadyUpdateFs == null) {
        break missingId;
      }

      id = R.id.linearLayoutFotaBin;
      LinearLayout linearLayoutFotaBin = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFotaBin == null) {
        break missingId;
      }

      id = R.id.linearLayoutRofsBin;
      LinearLayout linearLayoutRofsBin = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRofsBin == null) {
        break missingId;
      }

      id = R.id.linearLayoutRofsImg;
      LinearLayout linearLayoutRofsImg = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRofsImg == null) {
        break missingId;
      }

      id = R.id.linearLayoutRofsVersion;
      LinearLayout linearLayoutRofsVersion = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRofsVersion == null) {
        break missingId;
      }

      id = R.id.ota_upgrade_hint_tv;
      TextView otaUpgradeHintTv = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeHintTv == null) {
        break missingId;
      }

      id = R.id.radioBtnTwsBinFS;
      RadioButton radioBtnTwsBinFs = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTwsBinFs == null) {
        break missingId;
      }

      id = R.id.radioBtnTwsBinOS;
      RadioButton radioBtnTwsBinOs = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTwsBinOs == null) {
        break missingId;
      }

      // Looked up after both radio buttons, so a layout missing one of them reports that button's
      // ID rather than this group's.
      id = R.id.radioGroupTwsFota;
      RadioGroup radioGroupTwsFota = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTwsFota == null) {
        break missingId;
      }

      id = R.id.step_1_tv;
      TextView step1Tv = ViewBindings.findChildViewById(rootView, id);
      if (step1Tv == null) {
        break missingId;
      }

      id = R.id.step_2_tv;
      TextView step2Tv = ViewBindings.findChildViewById(rootView, id);
      if (step2Tv == null) {
        break missingId;
      }

      id = R.id.textAgentBattLevel;
      TextView textAgentBattLevel = ViewBindings.findChildViewById(rootView, id);
      if (textAgentBattLevel == null) {
        break missingId;
      }

      id = R.id.textAgentCompany;
      TextView textAgentCompany = ViewBindings.findChildViewById(rootView, id);
      if (textAgentCompany == null) {
        break missingId;
      }

      id = R.id.textAgentDate;
      TextView textAgentDate = ViewBindings.findChildViewById(rootView, id);
      if (textAgentDate == null) {
        break missingId;
      }

      id = R.id.textAgentModel;
      TextView textAgentModel = ViewBindings.findChildViewById(rootView, id);
      if (textAgentModel == null) {
        break missingId;
      }

      id = R.id.textFlashSize;
      TextView textFlashSize = ViewBindings.findChildViewById(rootView, id);
      if (textFlashSize == null) {
        break missingId;
      }

      id = R.id.textFwVersion;
      TextView textFwVersion = ViewBindings.findChildViewById(rootView, id);
      if (textFwVersion == null) {
        break missingId;
      }

      id = R.id.textPartnerRofsVersion;
      TextView textPartnerRofsVersion = ViewBindings.findChildViewById(rootView, id);
      if (textPartnerRofsVersion == null) {
        break missingId;
      }

      id = R.id.textPartnerVersion;
      TextView textPartnerVersion = ViewBindings.findChildViewById(rootView, id);
      if (textPartnerVersion == null) {
        break missingId;
      }

      id = R.id.textRofsVersion;
      TextView textRofsVersion = ViewBindings.findChildViewById(rootView, id);
      if (textRofsVersion == null) {
        break missingId;
      }

      id = R.id.textViewAudioChannel;
      TextView textViewAudioChannel = ViewBindings.findChildViewById(rootView, id);
      if (textViewAudioChannel == null) {
        break missingId;
      }

      id = R.id.textViewError;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      id = R.id.textView_ready_to_update_filesystem;
      TextView textViewReadyToUpdateFilesystem = ViewBindings.findChildViewById(rootView, id);
      if (textViewReadyToUpdateFilesystem == null) {
        break missingId;
      }

      // Final lookup. Only when it succeeds does control reach the constructor call below.
      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // Passes the thirty-seven found views in constructor order. The cast throws
      // ClassCastException if rootView is not a LinearLayout, even though every child was found.
      return new FragmentSingleFota1562Binding((LinearLayout) rootView, btnCancel, btnCommit,
          btnStart, buttonFwBinFilePicker, buttonRequestDfu, buttonRequestRofsVersion,
          buttonRofsBinFilePicker, buttonRofsImgFilePicker, chkAdaptiveMode,
          editTextBatteryThreshold, editTextFwBinPath, editTextRofsBinPath, editTextRofsImgPath,
          linearLayout1562AReadyUpdateFs, linearLayoutFotaBin, linearLayoutRofsBin,
          linearLayoutRofsImg, linearLayoutRofsVersion, otaUpgradeHintTv, radioBtnTwsBinFs,
          radioBtnTwsBinOs, radioGroupTwsFota, step1Tv, step2Tv, textAgentBattLevel,
          textAgentCompany, textAgentDate, textAgentModel, textFlashSize, textFwVersion,
          textPartnerRofsVersion, textPartnerVersion, textRofsVersion, textViewAudioChannel,
          textViewError, textViewReadyToUpdateFilesystem, textViewStatus);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, for example
    // one ending in id/textViewStatus, so the message identifies the missing view. For an ID
    // unknown to these resources, getResourceName itself throws Resources.NotFoundException first.
    NullChecks.throwNpe("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}
