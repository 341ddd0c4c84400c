/*
 * Gives typed access to the views of the fragment_cancel_account_verify layout. It has a
 * ConstraintLayout root with TextViews, an EditText for a code, an ImageView, and RelativeLayout
 * and FrameLayout containers. The inflate overloads build the tree and pass the root to bind. bind
 * searches for twelve ids in a fixed order and returns a binding holding all of them, or reports
 * the first id it could not find. All fields are final, so one binding always refers to one
 * inflated tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentCancelAccountVerifyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView desTv;

  /**
   * Bound as a RelativeLayout container; bind requires the view with this id to be a
   * RelativeLayout or a subclass.
   */
  @NonNull
  public final RelativeLayout layoutRegisterVerificationCode;

  @NonNull
  public final TextView loginTypeTv;

  @NonNull
  public final TextView sendBtn;

  @NonNull
  public final ImageView thirdPlatformIconIv;

  @NonNull
  public final RelativeLayout thirdPlatformVerifyRl;

  @NonNull
  public final TextView titleTv;

  /**
   * The only editable field; a view found under verification_code_edt that is not an EditText
   * fails the cast in bind.
   */
  @NonNull
  public final EditText verificationCodeEdt;

  /**
   * verifyCodeFl and verifyDesFl are both FrameLayouts, resolved from two different ids,
   * verify_code_fl and verify_des_fl.
   */
  @NonNull
  public final FrameLayout verifyCodeFl;

  @NonNull
  public final FrameLayout verifyDesFl;

  @NonNull
  public final TextView verifySubmitTv;

  @NonNull
  public final TextView verifyTv;

  /**
   * Takes twelve children plus the root in a fixed order. Many share a type, so arguments that are
   * out of order still compile but land in the wrong fields.
   */
  public FragmentCancelAccountVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView desTv, @NonNull RelativeLayout layoutRegisterVerificationCode,
      @NonNull TextView loginTypeTv, @NonNull TextView sendBtn,
      @NonNull ImageView thirdPlatformIconIv, @NonNull RelativeLayout thirdPlatformVerifyRl,
      @NonNull TextView titleTv, @NonNull EditText verificationCodeEdt,
      @NonNull FrameLayout verifyCodeFl, @NonNull FrameLayout verifyDesFl,
      @NonNull TextView verifySubmitTv, @NonNull TextView verifyTv) {
    this.rootView = rootView;
    this.desTv = desTv;
    this.layoutRegisterVerificationCode = layoutRegisterVerificationCode;
    this.loginTypeTv = loginTypeTv;
    this.sendBtn = sendBtn;
    this.thirdPlatformIconIv = thirdPlatformIconIv;
    this.thirdPlatformVerifyRl = thirdPlatformVerifyRl;
    this.titleTv = titleTv;
    this.verificationCodeEdt = verificationCodeEdt;
    this.verifyCodeFl = verifyCodeFl;
    this.verifyDesFl = verifyDesFl;
    this.verifySubmitTv = verifySubmitTv;
    this.verifyTv = verifyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelAccountVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root is detached, and any layout_
    // attributes on it go unresolved until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelAccountVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the addView call below; the inflater itself never attaches the
    // root.
    View root = inflater.inflate(R.layout.fragment_cancel_account_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelAccountVerifyBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    // Twelve lookups, each able to break out early. If verification_code_edt is the first view
    // missing, the lookups after it are never run, and the error names verification_code_edt.
    missingId: {
      id = R.id.des_tv;
      TextView desTv = ViewBindings.findChildViewById(rootView, id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.layout_register_verification_code;
      RelativeLayout layoutRegisterVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterVerificationCode == null) {
        break missingId;
      }

      id = R.id.login_type_tv;
      TextView loginTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeTv == null) {
        break missingId;
      }

      id = R.id.send_btn;
      TextView sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.third_platform_icon_iv;
      ImageView thirdPlatformIconIv = ViewBindings.findChildViewById(rootView, id);
      if (thirdPlatformIconIv == null) {
        break missingId;
      }

      id = R.id.third_platform_verify_rl;
      RelativeLayout thirdPlatformVerifyRl = ViewBindings.findChildViewById(rootView, id);
      if (thirdPlatformVerifyRl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.verification_code_edt;
      EditText verificationCodeEdt = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEdt == null) {
        break missingId;
      }

      id = R.id.verify_code_fl;
      FrameLayout verifyCodeFl = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeFl == null) {
        break missingId;
      }

      id = R.id.verify_des_fl;
      FrameLayout verifyDesFl = ViewBindings.findChildViewById(rootView, id);
      if (verifyDesFl == null) {
        break missingId;
      }

      id = R.id.verify_submit_tv;
      TextView verifySubmitTv = ViewBindings.findChildViewById(rootView, id);
      if (verifySubmitTv == null) {
        break missingId;
      }

      id = R.id.verify_tv;
      TextView verifyTv = ViewBindings.findChildViewById(rootView, id);
      if (verifyTv == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast requires the layout's
      // root to be a ConstraintLayout.
      return new FragmentCancelAccountVerifyBinding((ConstraintLayout) rootView, desTv,
          layoutRegisterVerificationCode, loginTypeTv, sendBtn, thirdPlatformIconIv,
          thirdPlatformVerifyRl, titleTv, verificationCodeEdt, verifyCodeFl, verifyDesFl,
          verifySubmitTv, verifyTv);
    }
    // id keeps the last assigned lookup, which is exactly the one that failed, so its resource
    // name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Only reached if NullChecks2.throwNpe returns normally.
    return null;
  }
}
