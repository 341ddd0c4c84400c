/*
 * Gives typed access to the views of the activity_register layout: a RelativeLayout root holding
 * text views, image views, edit texts, nested RelativeLayouts, frame layouts, plain views and an
 * AppCompatCheckBox. inflate builds the tree and passes the root to bind, which looks up each
 * child by ID one after another. The first ID not found ends the search and is reported by
 * resource name through NullChecks2.fail. The binding object is constructed only after every
 * lookup has succeeded. The constructor takes its views in an order that differs from the field
 * order.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityRegisterBinding implements ViewBinding {
/**
 * Root RelativeLayout returned by getRoot; bind fills it by casting the view it was given.
 */
@NonNull
public final RelativeLayout rootView;

@NonNull
public final TextView botActionTv;

/**
 * Found as an AppCompatCheckBox, so the view under cb_agreement must be that type or a subclass,
 * or the assignment in bind throws ClassCastException.
 */
@NonNull
public final AppCompatCheckBox cbAgreement;

@NonNull
public final TextView countryAreaTv;

@NonNull
public final FrameLayout desFl;

@NonNull
public final ImageView editDelIv;

@NonNull
public final ImageView editShowHideNumIv;

@NonNull
public final TextView emailRegisterTv;

@NonNull
public final TextView passwordTv;

@NonNull
public final TextView phoneRegisterTv;

@NonNull
public final FrameLayout pwDesFl;

@NonNull
public final TextView questionEmailVerifyCodeTv;

@NonNull
public final TextView switchRegisterModeTv;

@NonNull
public final TextView tvAgreement;

/**
 * Declared as plain View, so any view type under type_split_view is accepted.
 */
@NonNull
public final View typeSplitView;

@NonNull
public final TextView unmeButtonRegisterCode;

@NonNull
public final TextView unmeButtonRegisterPhone;

@NonNull
public final EditText unmeEdittextRegisterPassword;

@NonNull
public final EditText unmeEdittextRegisterPhone;

@NonNull
public final EditText unmeEdittextVerificationCode;

@NonNull
public final RelativeLayout unmeLayoutRegisterPassword;

@NonNull
public final RelativeLayout unmeLayoutRegisterPhone;

@NonNull
public final RelativeLayout unmeLayoutRegisterVerificationCode;

/**
 * Like typeSplitView, unmeView7 and unmeView8 accept any view type.
 */
@NonNull
public final View unmeView7;

@NonNull
public final View unmeView8;

@NonNull
public final FrameLayout verifyDesFl;

@NonNull
public final TextView verifyTv;

/**
 * Parameter order puts countryAreaTv and editDelIv before botActionTv, unlike the field order, and
 * bind passes its arguments in this order. Many parameters share the TextView type, so reordering
 * them here would compile without error while wiring the wrong views.
 */
public ActivityRegisterBinding(@NonNull RelativeLayout rootView, @NonNull TextView countryAreaTv,
      @NonNull ImageView editDelIv, @NonNull TextView botActionTv,
      @NonNull AppCompatCheckBox cbAgreement, @NonNull FrameLayout desFl,
      @NonNull ImageView editShowHideNumIv, @NonNull TextView emailRegisterTv,
      @NonNull TextView passwordTv, @NonNull TextView phoneRegisterTv, @NonNull FrameLayout pwDesFl,
      @NonNull TextView questionEmailVerifyCodeTv, @NonNull TextView switchRegisterModeTv,
      @NonNull TextView tvAgreement, @NonNull View typeSplitView,
      @NonNull TextView unmeButtonRegisterCode, @NonNull TextView unmeButtonRegisterPhone,
      @NonNull EditText unmeEdittextRegisterPassword, @NonNull EditText unmeEdittextRegisterPhone,
      @NonNull EditText unmeEdittextVerificationCode,
      @NonNull RelativeLayout unmeLayoutRegisterPassword,
      @NonNull RelativeLayout unmeLayoutRegisterPhone,
      @NonNull RelativeLayout unmeLayoutRegisterVerificationCode, @NonNull View unmeView7,
      @NonNull View unmeView8, @NonNull FrameLayout verifyDesFl, @NonNull TextView verifyTv) {
    // Each field gets the parameter of the same name, so the gap between parameter order and field
    // order has no effect here.
    this.rootView = rootView;
    this.botActionTv = botActionTv;
    this.cbAgreement = cbAgreement;
    this.countryAreaTv = countryAreaTv;
    this.desFl = desFl;
    this.editDelIv = editDelIv;
    this.editShowHideNumIv = editShowHideNumIv;
    this.emailRegisterTv = emailRegisterTv;
    this.passwordTv = passwordTv;
    this.phoneRegisterTv = phoneRegisterTv;
    this.pwDesFl = pwDesFl;
    this.questionEmailVerifyCodeTv = questionEmailVerifyCodeTv;
    this.switchRegisterModeTv = switchRegisterModeTv;
    this.tvAgreement = tvAgreement;
    this.typeSplitView = typeSplitView;
    this.unmeButtonRegisterCode = unmeButtonRegisterCode;
    this.unmeButtonRegisterPhone = unmeButtonRegisterPhone;
    this.unmeEdittextRegisterPassword = unmeEdittextRegisterPassword;
    this.unmeEdittextRegisterPhone = unmeEdittextRegisterPhone;
    this.unmeEdittextVerificationCode = unmeEdittextVerificationCode;
    this.unmeLayoutRegisterPassword = unmeLayoutRegisterPassword;
    this.unmeLayoutRegisterPhone = unmeLayoutRegisterPhone;
    this.unmeLayoutRegisterVerificationCode = unmeLayoutRegisterVerificationCode;
    this.unmeView7 = unmeView7;
    this.unmeView8 = unmeView8;
    this.verifyDesFl = verifyDesFl;
    this.verifyTv = verifyTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated layout, not parent, is returned and passed to bind;
    // parent only supplies layout params. attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup; after a break out of missingId it still names the view
    // that was not found.
    int id;
    missingId: {
      // Lookups run in the same order as the constructor's parameters, so countryAreaTv comes
      // first and its absence is reported before any other.
      id = R.id.act_country_area_tv;
      TextView countryAreaTv = ViewBindings.findChildViewById(rootView, id);
      if (countryAreaTv == null) {
        break missingId;
      }

      id = R.id.act_edit_del_iv;
      ImageView editDelIv = ViewBindings.findChildViewById(rootView, id);
      if (editDelIv == null) {
        break missingId;
      }

      id = R.id.bot_action_tv;
      TextView botActionTv = ViewBindings.findChildViewById(rootView, id);
      if (botActionTv == null) {
        break missingId;
      }

      id = R.id.cb_agreement;
      // findChildViewById is generic and its result is cast to the declared local type, so a wrong
      // widget type under an ID throws rather than breaking out.
      AppCompatCheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.des_fl;
      FrameLayout desFl = ViewBindings.findChildViewById(rootView, id);
      if (desFl == null) {
        break missingId;
      }

      id = R.id.edit_show_hide_num_iv;
      ImageView editShowHideNumIv = ViewBindings.findChildViewById(rootView, id);
      if (editShowHideNumIv == null) {
        break missingId;
      }

      id = R.id.email_register_tv;
      TextView emailRegisterTv = ViewBindings.findChildViewById(rootView, id);
      if (emailRegisterTv == null) {
        break missingId;
      }

      id = R.id.password_tv;
      TextView passwordTv = ViewBindings.findChildViewById(rootView, id);
      if (passwordTv == null) {
        break missingId;
      }

      id = R.id.phone_register_tv;
      TextView phoneRegisterTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneRegisterTv == null) {
        break missingId;
      }

      id = R.id.pw_des_fl;
      FrameLayout pwDesFl = ViewBindings.findChildViewById(rootView, id);
      if (pwDesFl == null) {
        break missingId;
      }

      id = R.id.question_email_verify_code_tv;
      TextView questionEmailVerifyCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (questionEmailVerifyCodeTv == null) {
        break missingId;
      }

      id = R.id.switch_register_mode_tv;
      TextView switchRegisterModeTv = ViewBindings.findChildViewById(rootView, id);
      if (switchRegisterModeTv == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.type_split_view;
      View typeSplitView = ViewBindings.findChildViewById(rootView, id);
      if (typeSplitView == null) {
        break missingId;
      }

      id = R.id.unme_button_register_code;
      TextView unmeButtonRegisterCode = ViewBindings.findChildViewById(rootView, id);
      if (unmeButtonRegisterCode == null) {
        break missingId;
      }

      id = R.id.unme_button_register_phone;
      TextView unmeButtonRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (unmeButtonRegisterPhone == null) {
        break missingId;
      }

      id = R.id.unme_edittext_register_password;
      EditText unmeEdittextRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (unmeEdittextRegisterPassword == null) {
        break missingId;
      }

      id = R.id.unme_edittext_register_phone;
      EditText unmeEdittextRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (unmeEdittextRegisterPhone == null) {
        break missingId;
      }

      id = R.id.unme_edittext_verification_code;
      EditText unmeEdittextVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (unmeEdittextVerificationCode == null) {
        break missingId;
      }

      // findChildViewById searches the whole subtree below rootView, so these nested layouts are
      // found however deep they sit, though rootView itself is never matched.
      id = R.id.unme_layout_register_password;
      RelativeLayout unmeLayoutRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (unmeLayoutRegisterPassword == null) {
        break missingId;
      }

      id = R.id.unme_layout_register_phone;
      RelativeLayout unmeLayoutRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (unmeLayoutRegisterPhone == null) {
        break missingId;
      }

      id = R.id.unme_layout_register_verification_code;
      RelativeLayout unmeLayoutRegisterVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (unmeLayoutRegisterVerificationCode == null) {
        break missingId;
      }

      id = R.id.unme_view7;
      View unmeView7 = ViewBindings.findChildViewById(rootView, id);
      if (unmeView7 == null) {
        break missingId;
      }

      id = R.id.unme_view8;
      View unmeView8 = ViewBindings.findChildViewById(rootView, id);
      if (unmeView8 == null) {
        break missingId;
      }

      id = R.id.verify_des_fl;
      FrameLayout verifyDesFl = ViewBindings.findChildViewById(rootView, id);
      if (verifyDesFl == null) {
        break missingId;
      }

      // verifyTv is the last lookup, so it is reported only when every earlier ID was found.
      id = R.id.verify_tv;
      TextView verifyTv = ViewBindings.findChildViewById(rootView, id);
      if (verifyTv == null) {
        break missingId;
      }

      // Argument order follows the constructor, so countryAreaTv and editDelIv come right after
      // the root. The cast to RelativeLayout happens only here, after all lookups.
      return new ActivityRegisterBinding((RelativeLayout) rootView, countryAreaTv, editDelIv,
          botActionTv, cbAgreement, desFl, editShowHideNumIv, emailRegisterTv, passwordTv,
          phoneRegisterTv, pwDesFl, questionEmailVerifyCodeTv, switchRegisterModeTv, tvAgreement,
          typeSplitView, unmeButtonRegisterCode, unmeButtonRegisterPhone,
          unmeEdittextRegisterPassword, unmeEdittextRegisterPhone, unmeEdittextVerificationCode,
          unmeLayoutRegisterPassword, unmeLayoutRegisterPhone, unmeLayoutRegisterVerificationCode,
          unmeView7, unmeView8, verifyDesFl, verifyTv);
    }
    // Reached only through a break. getResourceName gives the package:id/name form, so a missing
    // verify_tv shows up as id/verify_tv at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}
