/*
 * Holds direct references to the five child views of the verification layout, so callers can reach
 * them without repeated id lookups. inflate adds the layout's views into a parent the caller
 * supplies, and then bind searches that parent for each required id in a fixed order. The search
 * stops at the first id it cannot find and names that id in the failure message. Unlike the other
 * bindings here, the parent itself becomes rootView and is what getRoot returns, not an inflated
 * child.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

public final class LayoutVerifyBinding implements ViewBinding {
   public final View rootView;
   public final RelativeLayout registerVerificationLayout;
   public final TextView sendButton;
   public final EditText verificationCodeInput;
   public final FrameLayout verifyDescLayout;
   public final TextView verifyText;

   public LayoutVerifyBinding(View rootView, RelativeLayout registerVerificationLayout, TextView sendButton, EditText verificationCodeInput, FrameLayout verifyDescLayout, TextView verifyText) {
      this.rootView = rootView;
      this.registerVerificationLayout = registerVerificationLayout;
      this.sendButton = sendButton;
      this.verificationCodeInput = verificationCodeInput;
      this.verifyDescLayout = verifyDescLayout;
      this.verifyText = verifyText;
   }

   /**
    * Looks up each required id beneath view in turn. Each lookup runs only when all earlier ones
    * succeeded, so the nested branches record exactly the first id that was not found.
    */
   public static LayoutVerifyBinding bind(View view) {
      // Starts as the first id, so a failed first lookup reaches the error with the right name
      // even though that branch has no else.
      int missingId = R.id.layout_register_verification_code;
      RelativeLayout registerVerificationLayout = ViewBindings.findChildViewById(view, R.id.layout_register_verification_code);
      if (registerVerificationLayout != null) {
         TextView sendButton = ViewBindings.findChildViewById(view, R.id.send_btn);
         if (sendButton != null) {
            EditText verificationCodeInput = ViewBindings.findChildViewById(view, R.id.verification_code_edt);
            if (verificationCodeInput != null) {
               FrameLayout verifyDescLayout = ViewBindings.findChildViewById(view, R.id.verify_des_fl);
               if (verifyDescLayout != null) {
                  TextView verifyText = ViewBindings.findChildViewById(view, R.id.verify_tv);
                  if (verifyText != null) {
                     return new LayoutVerifyBinding(view, registerVerificationLayout, sendButton, verificationCodeInput, verifyDescLayout, verifyText);
                  }

                  missingId = R.id.verify_tv;
               } else {
                  missingId = R.id.verify_des_fl;
               }
            } else {
               missingId = R.id.verification_code_edt;
            }
         } else {
            missingId = R.id.send_btn;
         }
      }

      // Reached only after a failed lookup. getResourceName turns the recorded id into its full
      // resource name for the message. For example, if verification_code_edt is absent, missingId
      // holds that id and the lookups for verify_des_fl and verify_tv are never made.
      NullChecks.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   /**
    * Requires a non-null parent; a null parent goes to NullChecks.throwNpe before anything is
    * inflated.
    */
   public static LayoutVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      if (parent != null) {
         // The two-argument inflate attaches the layout's views directly to parent, so they become
         // children that bind can find beneath parent.
         inflater.inflate(R.layout.layout_verify, parent);
         // parent is passed as the root, so the resulting binding's getRoot returns the caller's
         // own container.
         return bind(parent);
      } else {
         NullChecks.throwNpe("parent");
         return null;
      }
   }

   @Override
   public View getRoot() {
      return this.rootView;
   }
}
