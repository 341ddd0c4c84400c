/*
 * Binds the activity_pika_lite_ota layout to typed fields: a CircleOtaProgressView, a Button, four
 * ConstraintLayout sections, the title bar and twelve TextViews under a LinearLayout root. inflate
 * builds the tree and calls bind, which resolves each id in a fixed order, wraps title_bar in a
 * LayoutCommTopBarBinding and constructs the binding only if all are found. A missing view ends
 * the lookups at once and its resource name is reported through NullChecks2. The binding only
 * stores references; it sets no visibility, text or listeners itself.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleOtaProgressView;

import unnamed.NullChecks2;

public final class ActivityPikaLiteOtaBinding implements ViewBinding {
  /**
   * The inflated root; bind casts it to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Custom CircleOtaProgressView bound by id like a stock view; the layout element at act_ota_pb
   * must be that class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleOtaProgressView actOtaPb;

  @NonNull
  public final Button btnShowVersion;

  /**
   * One of four ConstraintLayout sections, all of which bind requires; removing any of them from
   * the layout makes bind report it as missing.
   */
  @NonNull
  public final ConstraintLayout conCheckUpdate;

  @NonNull
  public final ConstraintLayout conDebugContent;

  @NonNull
  public final ConstraintLayout conNewVersion;

  @NonNull
  public final ConstraintLayout conUpgrading;

  /**
   * Nested binding built from the title_bar view, through which the bar's own views are reached.
   */
  @NonNull
  public final LayoutCommTopBarBinding titleBar;

  @NonNull
  public final TextView tvCurrentVersion;

  @NonNull
  public final TextView tvDebug;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvInstructionText;

  @NonNull
  public final TextView tvNewVersion;

  @NonNull
  public final TextView tvNewVersionText;

  @NonNull
  public final TextView tvOtaCheckingText;

  @NonNull
  public final TextView tvUpToDateText;

  @NonNull
  public final TextView tvUpToDateVersion;

  @NonNull
  public final TextView tvUpgrade;

  @NonNull
  public final TextView tvUpgradeCancel;

  @NonNull
  public final TextView tvVersionInfo;

  /**
   * Stores references only; with twelve TextView parameters in a row, the argument order in bind
   * is the only thing tying each field to its id.
   */
  public ActivityPikaLiteOtaBinding(@NonNull LinearLayout rootView,
      @NonNull CircleOtaProgressView actOtaPb, @NonNull Button btnShowVersion,
      @NonNull ConstraintLayout conCheckUpdate, @NonNull ConstraintLayout conDebugContent,
      @NonNull ConstraintLayout conNewVersion, @NonNull ConstraintLayout conUpgrading,
      @NonNull LayoutCommTopBarBinding titleBar, @NonNull TextView tvCurrentVersion,
      @NonNull TextView tvDebug, @NonNull TextView tvInstruction,
      @NonNull TextView tvInstructionText, @NonNull TextView tvNewVersion,
      @NonNull TextView tvNewVersionText, @NonNull TextView tvOtaCheckingText,
      @NonNull TextView tvUpToDateText, @NonNull TextView tvUpToDateVersion,
      @NonNull TextView tvUpgrade, @NonNull TextView tvUpgradeCancel,
      @NonNull TextView tvVersionInfo) {
    this.rootView = rootView;
    this.actOtaPb = actOtaPb;
    this.btnShowVersion = btnShowVersion;
    this.conCheckUpdate = conCheckUpdate;
    this.conDebugContent = conDebugContent;
    this.conNewVersion = conNewVersion;
    this.conUpgrading = conUpgrading;
    this.titleBar = titleBar;
    this.tvCurrentVersion = tvCurrentVersion;
    this.tvDebug = tvDebug;
    this.tvInstruction = tvInstruction;
    this.tvInstructionText = tvInstructionText;
    this.tvNewVersion = tvNewVersion;
    this.tvNewVersionText = tvNewVersionText;
    this.tvOtaCheckingText = tvOtaCheckingText;
    this.tvUpToDateText = tvUpToDateText;
    this.tvUpToDateVersion = tvUpToDateVersion;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeCancel = tvUpgradeCancel;
    this.tvVersionInfo = tvVersionInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaLiteOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container LayoutParams and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaLiteOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself comes back for bind; a true attachToParent then
    // adds it by hand and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_lite_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaLiteOtaBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    missingId: {
      // Example: if only tv_version_info were missing, the eighteen lookups before it and the
      // LayoutCommTopBarBinding.bind call would all run before the break, and id would be
      // R.id.tv_version_info.
      id = R.id.act_ota_pb;
      CircleOtaProgressView actOtaPb = ViewBindings.findChildViewById(rootView, id);
      if (actOtaPb == null) {
        break missingId;
      }

      id = R.id.btn_show_version;
      Button btnShowVersion = ViewBindings.findChildViewById(rootView, id);
      if (btnShowVersion == null) {
        break missingId;
      }

      id = R.id.con_check_update;
      ConstraintLayout conCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (conCheckUpdate == null) {
        break missingId;
      }

      id = R.id.con_debug_content;
      ConstraintLayout conDebugContent = ViewBindings.findChildViewById(rootView, id);
      if (conDebugContent == null) {
        break missingId;
      }

      id = R.id.con_new_version;
      ConstraintLayout conNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (conNewVersion == null) {
        break missingId;
      }

      id = R.id.con_upgrading;
      ConstraintLayout conUpgrading = ViewBindings.findChildViewById(rootView, id);
      if (conUpgrading == null) {
        break missingId;
      }

      // Held as a plain View because only its presence is checked here; its inner views are
      // resolved on the next statement.
      View titleBar;
      id = R.id.title_bar;
      titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before tv_current_version and the later TextViews are looked up, so whatever that
      // call does with the title bar happens first.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_current_version;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tv_instruction;
      TextView tvInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tv_instruction_text;
      TextView tvInstructionText = ViewBindings.findChildViewById(rootView, id);
      if (tvInstructionText == null) {
        break missingId;
      }

      id = R.id.tv_new_version;
      TextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_new_version_text;
      TextView tvNewVersionText = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersionText == null) {
        break missingId;
      }

      id = R.id.tv_ota_checking_text;
      TextView tvOtaCheckingText = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaCheckingText == null) {
        break missingId;
      }

      id = R.id.tv_up_to_date_text;
      TextView tvUpToDateText = ViewBindings.findChildViewById(rootView, id);
      if (tvUpToDateText == null) {
        break missingId;
      }

      id = R.id.tv_up_to_date_version;
      TextView tvUpToDateVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvUpToDateVersion == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_cancel;
      TextView tvUpgradeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeCancel == null) {
        break missingId;
      }

      id = R.id.tv_version_info;
      TextView tvVersionInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionInfo == null) {
        break missingId;
      }

      // Reached only when every view was found; argument order must match the constructor, since a
      // swap among the same-typed TextViews or ConstraintLayouts would compile and bind the wrong
      // view to a field.
      return new ActivityPikaLiteOtaBinding((LinearLayout) rootView, actOtaPb, btnShowVersion,
          conCheckUpdate, conDebugContent, conNewVersion, conUpgrading, binding_titleBar,
          tvCurrentVersion, tvDebug, tvInstruction, tvInstructionText, tvNewVersion,
          tvNewVersionText, tvOtaCheckingText, tvUpToDateText, tvUpToDateVersion, tvUpgrade,
          tvUpgradeCancel, tvVersionInfo);
    }
    // getResourceName gives the id's full package:id/entry name for the message, for the example
    // above one ending in id/tv_version_info.
    String missingId = rootView.getResources().getResourceName(id);
    // If reportNull returns normally, bind goes on to return null, and inflate hands that null to
    // its caller.
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
